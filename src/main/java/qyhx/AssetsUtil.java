/*
 * Serves the game page's asset requests from the APK's gameAssets folder or a private cache
 * instead of the network. createWebViewClient must run first: it keeps the activity, loads the
 * bundled and cached version manifests, and installs a client. For each request the client picks a
 * MIME type from the extension and opens the bundled file when the URL's ?v= version matches the
 * bundled manifest. Otherwise it opens a cache file named by the URL's MD5, or else starts a
 * background download and lets this request go to the network. Per-URL decisions are memoized in
 * maps that are never cleared.
 */
package qyhx;

import android.annotation.SuppressLint;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtil {
    private static AssetsUtil _inst;
    /**
     * URL to MIME type memo; unsupported URLs are stored as an empty string so they are parsed
     * only once.
     */
    private Map<String, String> _mimeTypeMap = new HashMap();
    /**
     * URL to bundled asset path memo; an empty string marks a URL already rejected by the version
     * check.
     */
    private Map<String, String> _parsedLocalMap = new HashMap();
    /**
     * URL to file extension, written by geMimeTypeByUrl and read by the interceptor to name the
     * cache file.
     */
    private Map<String, String> _urlTypeMap = new HashMap();
    private JSONObject _fileVersionJSONObject;
    /**
     * Maps an asset key such as assets/maps/a.png to the cache file path last downloaded for it;
     * it is persisted as fileVersion.json in the cache directory and updated from download
     * threads.
     */
    private JSONObject _localFileVersionJSONObject;
    private MainActivity _activity;
    private WebView _webView;

    // 下载远程资源到本地
    private void downFileToLocalCache(String url, String filePath) {
        // Runs on a new thread for each call; the interceptor has already returned null, so the
        // WebView fetches this request from the network while the copy is made.
        new Thread(new Runnable() {
            public void run() {
                File tempFile = null;
                OutputStream outPut = null;
                HttpURLConnection conn = null;
                try {
                    URL _url = new URL(url);
                    conn = (HttpURLConnection) _url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.setRequestProperty("Charset","UTF8");
                    conn.setRequestMethod("GET");

                    int code = conn.getResponseCode();
                    // Any other status writes nothing, so the cache file stays missing and the
                    // next request for the URL downloads again.
                    if (code == HttpURLConnection.HTTP_OK) {
                        File localFile = new File(filePath);
                        // 先写入临时文件, 下载完整后才改名为缓存文件, 未下载完的文件不会被当作缓存
                        tempFile = File.createTempFile(localFile.getName(), ".tmp", localFile.getParentFile());
                        outPut = new FileOutputStream(tempFile);

                        InputStream is = conn.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);

                        byte[] data = new byte[1024];
                        int len = 0;
                        while ( (len = bis.read(data)) != -1) {
                            outPut.write(data, 0, len);
                        }
                        outPut.close();
                        is.close();
                        bis.close();
                        if (!tempFile.renameTo(localFile)) {
                            throw new IOException("rename " + tempFile);
                        }

                        // 本地版本依赖更新
                        String[] urlParts = url.split("/assets/");
                        if (urlParts.length >= 2) {
                            String assetPath = urlParts[1];
                            // Example: a URL ending in /assets/maps/a.png?v=3 gives the key
                            // assets/maps/a.png; a different file stored earlier under that key is
                            // deleted and replaced by filePath, then the map is saved.
                            String key = "assets/" + assetPath.split("\\?v=")[0];

                            try {
                                String lastValue =  _localFileVersionJSONObject.optString(key);
                                File delFile = new File(lastValue);
                                if (delFile.exists() && !lastValue.equals(filePath)) {
                                    delFile.delete();
                                }
                                _localFileVersionJSONObject.put(key, filePath);
                                saveLocalFileVersion();
                            } catch (JSONException err) {
                            }
                        }
                    }
                }catch (Exception err) {
                    // 下载失败, 删除未下载完的临时文件
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                } finally {
                    try {
                        if (outPut != null) {
                            outPut.close();
                        }
                    } catch (IOException err) {
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    // 获取本地缓存路径
    private String getLocalPath() {
        // The returned path ends in a slash so callers append file names directly.
        String path = _activity.getApplicationContext().getCacheDir().getPath() + "/assets/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    // 初始化引擎资源版本
    private void initFileVersion() {
        try {
            // Goes through getInputStreamByUrl, so _activity must already be set or the manifest
            // stays null.
            InputStream inputStream = getInputStreamByUrl("gameAssets/fileVersion.json");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuffer sb = new StringBuffer("");
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                reader.close();
                // As read by checkGetPackageFileInputStream, the manifest maps each picture
                // directory name to a version string and holds an assets object nested by path
                // segment whose leaves are int versions; a parse error leaves the field unchanged.
                _fileVersionJSONObject = new JSONObject(sb.toString());
            }
        } catch (Exception err) {
        }
    }

    // 初始化本地资源版本
    private void initLocalFileVersion() {
        String filePath = getLocalPath() + "fileVersion.json";
        try {
            StringBuilder readSb = new StringBuilder();
            File file = new File(filePath);
            InputStream content = new FileInputStream(file);
            while (true) {
                int c = content.read();
                if (c != -1) {
                    readSb.append((char) c);
                } else {
                    break;
                }
            }
            content.close();
            String txt = readSb.toString();
            _localFileVersionJSONObject = new JSONObject(txt);
        } catch (Exception err) {
            // A missing or unreadable file, as on first run, gives an empty map so later puts
            // still work.
            _localFileVersionJSONObject = new JSONObject();
        }
    }


    public static AssetsUtil inst() {
        if (_inst == null) {
            _inst = new AssetsUtil();
        }
        return _inst;
    }


    // 保存本地资源缓存信息
    private void saveLocalFileVersion() {
        String filePath = getLocalPath() + "fileVersion.json";
        try {
            File file = new File(filePath);
            OutputStream output = new FileOutputStream(file);
            output.write(_localFileVersionJSONObject.toString().getBytes());
            output.close();
        } catch (Exception err) {
        }
    }

    /**
     * 获取资源版本内的文件
     * @param url  : 资源url路径
     * @return inputstream 或者 null
     */
    public InputStream checkGetPackageFileInputStream(String url) {
        // 从asset的兼容资源中获取
        if (url == null || _fileVersionJSONObject == null) {
            // With no bundled manifest nothing is served from the APK, and the interceptor falls
            // back to the cache.
            return null;
        }

        // A stored path is reopened directly; a stored empty string means this URL was already
        // rejected.
        String value = _parsedLocalMap.get(url);
        if (value != null) {
            if (value == "") {
                return null;
            }
            return getInputStreamByUrl(value);
        }

        String[] urlParts = url.split("/assets/");
        // URLs without /assets/ or without a ?v= version return null and are not memoized.
        if (urlParts.length < 2) {
            return null;
        }
        String assetPath = urlParts[1];
        String[] pathAndVersion = assetPath.split("\\?v=");
        if (pathAndVersion.length < 2) {
            return null;
        }
        String[] pathSegments = pathAndVersion[0].split("/");
        // Example: .../assets/maps/picture/hero/1.png?v=7 gives segments maps, picture, hero,
        // 1.png, version 7 and bundled path gameAssets/maps/picture/hero/1.png.
        String gameAssetsUrl = "gameAssets/" + pathAndVersion[0];
        if (assetPath.indexOf("maps/picture/") != -1) {
            // 图片
            String version = pathAndVersion[1];
            // 此图片版本为图片文件在当前环境版本下的最后一次版本控制
            String pictureDir = pathSegments[pathSegments.length - 2];
            try {
                // Pictures use one version per directory: the string under the parent directory
                // name, hero in the example, must equal v exactly; a missing key throws and
                // nothing is memoized.
                String targetVersion = _fileVersionJSONObject.getString(pictureDir);
                if (version.equals(targetVersion)) {
                    _parsedLocalMap.put(url, gameAssetsUrl);
                    return getInputStreamByUrl(gameAssetsUrl);
                } else {
                    _parsedLocalMap.put(url, "");
                }
            } catch (JSONException err) {
            }
        } else {
            // 控制文件
            int urlVersion = -1;
            // Defaults for failed parsing: urlVersion stays -1 for a non-numeric v, and
            // currentVersion stays 0 when the manifest lookup throws.
            int currentVersion = 0;
            try {
                urlVersion = Integer.parseInt(pathAndVersion[1]);
            } catch (Exception err) {
            }

            try {
                JSONObject jsonObject = _fileVersionJSONObject.getJSONObject("assets");
                int count = pathSegments.length;
                // Example: data/cfg.json?v=4 descends assets then data and reads the int under
                // cfg.json; the bundled copy is used only if that int equals 4.
                for (int i = 0; i < count; i++) {
                    if (i != count - 1) {
                        jsonObject = jsonObject.getJSONObject(pathSegments[i]);
                        if (jsonObject == null) {
                            break;
                        }
                    } else {
                        currentVersion = jsonObject.getInt(pathSegments[i]);
                    }
                }
            } catch (JSONException err) {
            }

            // Both outcomes are memoized for the life of the process, so each URL is checked
            // against the manifest once.
            if (urlVersion == currentVersion) {
                _parsedLocalMap.put(url, gameAssetsUrl);
                return getInputStreamByUrl(gameAssetsUrl);
            } else {
                _parsedLocalMap.put(url, "");
            }
        }

        return null;
    }

    // 创建一个WebViewClient,拦截url
    public void createWebViewClient(MainActivity mainActivity, WebView webView) {
        // Set first because both init methods below read the APK assets or the cache directory
        // through the activity.
        _activity = mainActivity;

        // 加载资源版本控制文件
        initFileVersion();
        initLocalFileVersion();
        _webView = webView;

        // Returning null from shouldInterceptRequest lets the WebView load the URL from the
        // network as usual.
        _webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String mimeType = inst().geMimeTypeByUrl(url);
                if (mimeType.equals("")) {
                    return null;
                }

                InputStream inputStream = inst().checkGetPackageFileInputStream(url);
                if (inputStream == null) {
                    // 文件尚未下载到本地
                    String type = _urlTypeMap.get(url);
                    // It is set whenever the MIME type above is nonempty, because geMimeTypeByUrl
                    // records the extension before choosing the type.
                    if (type == null) {
                        return null;
                    }
                    String md5 = getUrlMd5(url);
                    if (!md5.isEmpty()) {
                        // Cache files are named by the MD5 of the URL from assets/ on, version
                        // query included, plus the extension, so each version gets its own file.
                        String filepath = getLocalPath() + md5 + "." + type;
                        try {
                            // A missing cache file throws, which starts the download and leaves
                            // this request to the network.
                            inputStream = new FileInputStream(filepath);
                        } catch (Exception err) {
                            downFileToLocalCache(url, filepath);
                            return null;
                        }
                    }
                }

                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
            }
        });
    }


    // 根据url获取文件类型
    public String geMimeTypeByUrl(String url) {
        String mimeType = "";
        if (url != null) {
            String value = _mimeTypeMap.get(url);
            if (value != null) {
                mimeType = value;
            } else {
                // The version is stripped only to read the extension; both memo maps are keyed by
                // the full URL.
                String[] urlAndVersion = url.split("\\?v=");
                String urlWithoutVersion = urlAndVersion[0];
                String[] urlParts = urlWithoutVersion.split("/assets/");
                if (urlParts.length >= 2) {
                    String assetPath = urlParts[1];
                    // The type is the piece after the first dot: maps/a.png splits into maps/a and
                    // png.
                    String[] nameParts = assetPath.split("\\.");
                    String type = nameParts.length >= 2 ? nameParts[1] : null;
                    if (type != null) {
                        _urlTypeMap.put(url, type);
                        // json and txt are served as text/plain, and ktx and sk as binary; any
                        // other extension yields an empty string, which turns interception off for
                        // that URL.
                        if (type.equals("jpg")) {
                            mimeType = "image/jpeg";
                        } else if (type.equals("png")) {
                            mimeType = "image/png";
                        } else if (type.equals("json")) {
                            mimeType = "text/plain";
                        } else if (type.equals("txt")) {
                            mimeType = "text/plain";
                        } else if (type.equals("ktx") || type.equals("sk")){
                            mimeType = "application/octet-stream";
                        }
                    }
                }

                _mimeTypeMap.put(url, mimeType);
            }
        }

        return mimeType;
    }

    // 获取assets包含的文件
    public InputStream getInputStreamByUrl(String url) {
        // Returns null before createWebViewClient stores the activity, for an empty path, or when
        // the asset file does not exist.
        if (_activity == null || url.isEmpty()) {
            return null;
        }
        try {
            return _activity.getAssets().open(url);
        } catch (IOException err) {

        }
        return null;
    }

    // 对url进行md5
    public String getUrlMd5(String url) {
        try {
            // The host and path before /assets/ are dropped, so the same asset hashes alike from
            // any server: a URL ending in /assets/maps/a.png?v=3 hashes assets/maps/a.png?v=3.
            if (url.indexOf("/assets/") != -1) {
                String[] urlParts = url.split("/assets/");
                String assetPath = urlParts[1];
                url = "assets/" + assetPath;
            }

            String algorithm = "md5";
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(url.getBytes());
            byte messageDigest[] = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, a
                // one-digit value getting a leading 0, for 32 characters in all.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                if (h.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }

        return "";
    }
}
