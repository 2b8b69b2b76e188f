/*
 * Runs the system ping binary once per TTL and reads its output. probe makes a single request,
 * pingTask raises the TTL until a reply line appears, and traceRouteTask collects one line per TTL
 * into a growing trace. Each call blocks until every ping it starts has finished.
 */
package com.melmetor.elvatix.utils;

import com.melmetor.elvatix.bean.PublicBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Ping and traceroute for the diagnostic tool, run through the system's ping with a chosen TTL.
 * Results are reported through the callback.
 */
public class NetTools {
    /**
     * Marks a successful echo reply in ping's output; both tasks test for it to decide whether the
     * host answered.
     */
    private static final String ECHO_REPLY = " bytes from ";

    /**
     * Pings the host with TTLs from firstTtl up to maxTtl until it answers, and reports the last
     * line: the host's reply, or what the last TTL got.
     */
    public void pingTask(String host, int firstTtl, int maxTtl, PublicBean<String> callback) {
        // Starting at "*" makes the loop run at least once; if firstTtl exceeds maxTtl, no probe
        // runs and "*" is reported.
        String line = "*";
        // Example: with firstTtl 1 and maxTtl 5, and a host that answers at TTL 3, it probes 1, 2
        // and 3, then reports the TTL 3 reply.
        for (int ttl = firstTtl; ttl <= maxTtl && !line.contains(ECHO_REPLY); ttl++) {
            line = probe(host, ttl, 1);
        }
        callback.onCallback(line);
    }

    /**
     * Probes one hop at a time from firstTtl to maxTtl and after each reports the trace so far, a
     * line per hop ("ttl  answer", "*" when none came within the timeout); the last report is the
     * whole trace ending with a line starting with "Finish". With stopAtTarget it ends at the
     * first hop where the host itself answers.
     */
    public void traceRouteTask(String host, int maxTtl, int firstTtl, boolean stopAtTarget, int timeoutSeconds, PublicBean<String> callback) {
        boolean reached = false;
        StringBuilder trace = new StringBuilder();
        // If firstTtl exceeds maxTtl, nothing is probed and the only report is the Finish line
        // with "not reached".
        for (int ttl = firstTtl; ttl <= maxTtl && !(reached && stopAtTarget); ttl++) {
            String line = probe(host, ttl, timeoutSeconds);
            reached = line.contains(ECHO_REPLY);
            callback.onCallback(trace.append(ttl).append("  ").append(line).toString());
            // The newline is added after each report, so no partial trace ends with one.
            trace.append('\n');
        }
        callback.onCallback(trace.append("Finish ").append(host).append(reached ? " reached" : " not reached").toString());
    }

    /**
     * One echo request with the given TTL; returns the reply or error line of ping, or "*".
     */
    private String probe(String host, int ttl, int timeoutSeconds) {
        String result = "*";
        try {
            // Sends one packet, waits -W seconds and uses -t as the TTL; stderr is merged so that
            // ping: error lines are read too.
            Process process = new ProcessBuilder("ping", "-c", "1", "-W", String.valueOf(timeoutSeconds),
                    "-t", String.valueOf(ttl), host).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // The last matching line wins; lines that match none of these are ignored.
                if (line.contains(ECHO_REPLY) || line.startsWith("From ") || line.startsWith("ping:")) {
                    result = line.trim();
                }
            }
            process.waitFor();
        } catch (Exception e) {
            result = String.valueOf(e.getMessage());
        }
        return result;
    }
}
