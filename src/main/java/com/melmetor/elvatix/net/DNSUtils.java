/*
 * Resolves a host name's IPv4 addresses by racing one A-record lookup per given DNS server,
 * falling back to the system resolver. dnsQuery builds a cold Observable per server and joins them
 * with amb, so the first source to signal wins and the rest are disposed. A five-second timeout
 * bounds the race, and any error switches to InetAddress.getByName. Api's OkHttp Dns blocks on the
 * first emitted list.
 */
package com.melmetor.elvatix.net;

import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.ObservableEmitter;
import com.melmetor.elvatix.io.reactivex.ObservableOnSubscribe;
import com.melmetor.elvatix.io.reactivex.Observer;
import com.melmetor.elvatix.org.xbill.DNS.ARecord;
import com.melmetor.elvatix.org.xbill.DNS.Lookup;
import com.melmetor.elvatix.org.xbill.DNS.Record;
import com.melmetor.elvatix.org.xbill.DNS.SimpleResolver;
import com.melmetor.elvatix.org.xbill.DNS.Type;
import com.melmetor.elvatix.utils.Logs;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DNSUtils {

    
    /**
     * Private, loopback and link-local answers are dropped so a server returning internal
     * addresses cannot win the race.
     */
    private boolean isLocalAddress(InetAddress address) {
        return address.isSiteLocalAddress() ||
                address.isLoopbackAddress() ||
                address.isLinkLocalAddress();
    }

    
    public Observable<List<InetAddress>> dnsQuery(final String domain, String[] dnsServers) {
        List<Observable<List<InetAddress>>> lookupObservableList = new ArrayList<>();

        for (final String dnsServer : dnsServers) {
            Logs.i("dnsQuery",domain,dnsServer);
            ObservableOnSubscribe<List<InetAddress>> lookupOnSubscribe = new ObservableOnSubscribe<List<InetAddress>>() {
                @Override
                public void subscribe(ObservableEmitter<List<InetAddress>> subscriber) throws Exception {
                    
                    // No scheduler is applied, so this blocking lookup runs on whichever thread
                    // subscribes.
                    List<InetAddress> inetAddressList = new ArrayList<>();
                    SimpleResolver simpleResolver = new SimpleResolver(dnsServer);
                    Lookup lookup = new Lookup(domain, Type.A);
                    lookup.setResolver(simpleResolver);
                    Record[] recordArray = lookup.run();
                    // Returns without any signal if another source already won or the lookup
                    // produced no records.
                    if (subscriber.isDisposed() || recordArray == null) {
                        return;
                    }

                    for (Record record : recordArray) {
                        if (record instanceof ARecord) {
                            ARecord aRecord = (ARecord) record;
                            
                            if (!isLocalAddress(aRecord.getAddress())) {
                                Logs.i("IP Address: " + aRecord.getAddress().getHostAddress());
                                inetAddressList.add(aRecord.getAddress());
                            }
                        }
                    }

                    // When every answer was filtered out, this source stays silent, leaving the
                    // race to the other servers or to the timeout.
                    if (inetAddressList.size() > 0) {
                        subscriber.onNext(inetAddressList);
                        subscriber.onComplete();
                    }
                }
            };

            lookupObservableList.add(Observable.create(lookupOnSubscribe));
        }

        // amb takes the first source to signal anything, so one server's exception wins the race
        // as well and triggers the fallback. With an empty server array, amb completes without an
        // item and the fallback does not run, because no error occurs.
        return Observable.amb(lookupObservableList)
                .timeout(5, TimeUnit.SECONDS)
                .onErrorResumeNext(new Observable<List<InetAddress>>() {
                    @Override
                    protected void subscribeActual(Observer<? super List<InetAddress>> observer) {
                        try {
                            List<InetAddress> addressList = new ArrayList<>();
                            InetAddress inetAddress = InetAddress.getByName(domain);
                            addressList.add(inetAddress);
                            Logs.i("系统DNS解析",inetAddress.getHostAddress());
                            observer.onNext(addressList);
                            observer.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            observer.onError(e);
                        }
                    }
                });
    }
}
