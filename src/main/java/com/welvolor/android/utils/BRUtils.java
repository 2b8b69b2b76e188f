/*
 * Static helpers used across the SDK: reading a Walle channel from the APK Signing Block, checking
 * the installer, parsing booleans, opening the game's main activity named in the config, toasting,
 * and null or empty checks. readWalleChannel relies on readSigningBlock, which finds the block by
 * walking back from the end of the zip to the End of Central Directory record; any failure on that
 * path ends in a logged warning and a null channel. Worker wraps Runnable bodies so a thrown error
 * is logged rather than propagated.
 */
package com.welvolor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvolor.android.core.SdkCore;
import com.welvolor.android.core.SdkSettings;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Description: SDK 工具方法
 */
public class BRUtils {
    private static final String GOOGLE_PLAY_INSTALLER = "com.android.vending";
    private static final String GAME_MAIN_KEY = "GameMainActivity";
    /**
     * The 16-byte magic that ends an APK Signing Block, as two little-endian longs compared
     * against the footer.
     */
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    /**
     * Work that may throw; a failure is logged instead of reaching the thread.
     */
    public abstract static class Worker implements Runnable {
        @Override
        public final void run() {
            // Catches Throwable, so errors as well as exceptions are logged under Worker and run
            // returns normally.
            try {
                onRunning();
            } catch (Throwable th) {
                BRLogger.w(th, "Worker");
            }
        }

        protected abstract void onRunning() throws Throwable;
    }

    /**
     * The "channel" of the Walle block with this id in the APK Signing Block; null when the APK
     * has none.
     */
    public static String readWalleChannel(Context context, int id) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            ByteBuffer block = readSigningBlock(apk);
            // Pairs of (uint64 length, uint32 id, value) between the block's size field and its
            // trailing size and magic.
            block.position(8);
            // More than 24 bytes must remain, because the last 24 are the trailing size and magic,
            // not a pair.
            while (block.remaining() > 24) {
                long length = block.getLong();
                int pairId = block.getInt();
                // length counts the 4-byte id plus the value, so the value is length - 4 bytes,
                // e.g. length 20 gives a 16-byte value.
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                if (pairId == id) {
                    // Only the matching pair is parsed as JSON; a value that is not JSON throws
                    // and ends in the null result.
                    String channel = new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel");
                    // A missing channel field gives an empty string from optString, so it returns
                    // null just as a missing pair does.
                    return TextUtils.isEmpty(channel) ? null : channel;
                }
            }
        } catch (Exception e) {
            BRLogger.w(e, "readWalleChannel");
        }
        return null;
    }

    /**
     * The whole APK Signing Block, which ends just before the central directory.
     */
    private static ByteBuffer readSigningBlock(RandomAccessFile apk) throws Exception {
        // The End of Central Directory record (22 bytes when there is no comment) holds the
        // central directory's offset at +16.
        long eocd = apk.length() - 22;
        // Walks back one byte at a time, so a zip comment after the record is passed over.
        for (; eocd >= 0; eocd--) {
            apk.seek(eocd);
            // readInt is big-endian, so reverseBytes turns the little-endian End of Central
            // Directory signature into the int compared.
            if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) break;
        }
        apk.seek(eocd + 16);
        // The offset is an unsigned 32-bit little-endian field, widened so offsets above 2 GiB
        // stay positive.
        long centralDirectory = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // The 24 bytes right before the central directory are the block's trailing size (8 bytes)
        // and magic (16 bytes).
        apk.seek(centralDirectory - 24);
        apk.readFully(footer.array());
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new IllegalStateException("no APK Signing Block");
        }
        long size = footer.getLong(0);
        // The size excludes the leading 8-byte size field, hence size + 8 bytes read from
        // centralDirectory - size - 8; e.g. size 4096 reads 4104 bytes starting 4104 bytes before
        // the central directory.
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(centralDirectory - size - 8);
        apk.readFully(block.array());
        return block;
    }

    /**
     * Installed by Google Play.
     */
    public static boolean isGooglePlay() {
        Context context = SdkCore.getApplication();
        // getInstallerPackageName gives null for an app installed outside a store, for which
        // equals returns false.
        return GOOGLE_PLAY_INSTALLER.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * "true" or "1", in any case, is true.
     */
    public static boolean fmtBool(String value) {
        // e.g. TRUE and 1 give true; yes, 01 and null give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Opens the game's main activity (GameMainActivity in welvolor_config.json) with the extras
     * this activity was started with.
     */
    public static void toGameMain(Activity activity) {
        try {
            // An unset key gives an empty class name, for which Class.forName throws
            // ClassNotFoundException and only a warning is logged.
            Intent intent = new Intent(activity, Class.forName(SdkSettings.getConfig(GAME_MAIN_KEY, "")));
            if (activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            BRLogger.w(e, "游戏主页面不存在");
        }
    }

    public static void longToast(String msg) {
        Toast.makeText(SdkCore.getApplication(), msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isNotEmpty(Object object) {
        // A CharSequence counts only when non-empty; any other non-null object counts, e.g. the
        // empty string gives false and 0 gives true.
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() > 0;
        }
        return object != null;
    }

    public static String fmtNull(String value) {
        return value == null ? "" : value;
    }
}
