/*
 * Unit tests check the SDK's helpers: hex digests from EncryptUtils and Md5, RSA sign and verify,
 * Gson pretty printing and unicode unescaping, JsonUtil parsing into the Order and UToken beans,
 * Arrays.contain, and the JjyUtils native bindings. JSON literals are written with single quotes
 * and turned into real JSON by json(), so the Java strings need no escaped double quotes. The
 * TemporaryFolder rule gives the file-based digest its own file and removes it after each test.
 */
package com.melmetor.elvatix.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.parseJson.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** The SDK's crypto, digest and JSON helpers, and its native library. */
public class CryptoFormatUtilsTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String json(String singleQuoted) {
        // Every single quote becomes a double quote, so a test JSON value can never contain an
        // apostrophe.
        return singleQuoted.replace('\'', '"');
    }

    @Test
    public void digestsAreLowerCaseHexOfTheUtf8Bytes() throws Exception {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.md5("123456"));
        assertEquals("7c4a8d09ca3762af61e59520943dc26494f8941b", EncryptUtils.sha("123456"));
        // Blank input gives null rather than the digest of a space.
        assertNull(EncryptUtils.md5(" "));

        byte[] bytes = "诊断工具".getBytes(UTF_8);
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        // The same UTF-8 bytes, hashed from a string, an array, a file and a stream, must all give
        // the same digest.
        String md5 = EncryptUtils.md5("诊断工具");
        assertEquals(md5, Md5.md5(bytes));
        assertEquals(md5, Md5.md5(file));
        assertEquals(md5, Md5.md5(new ByteArrayInputStream(bytes), bytes.length));
        // Asking the stream overload for one byte more than the stream holds throws IOException
        // instead of hashing a short read.
        assertThrows(IOException.class, () -> Md5.md5(new ByteArrayInputStream(bytes), bytes.length + 1));
    }

    @Test
    public void rsaSignatureVerifiesOnlyTheSignedText() throws Exception {
        // A fresh key pair is made on each run, and the map is read only through getPrivateKey and
        // getPublicKey.
        Map<String, Object> keys = RSAUtils.generateKeys();
        String text = "amount=600&orderid=MO1";
        String sign = RSAUtils.sign(text, RSAUtils.getPrivateKey(keys), "UTF-8");
        assertTrue(RSAUtils.verify(text, sign, RSAUtils.getPublicKey(keys), "UTF-8"));
        // Changing one digit of the signed text, 600 to 601, makes verification fail under the
        // same signature and key.
        assertFalse(RSAUtils.verify(text.replace("600", "601"), sign, RSAUtils.getPublicKey(keys), "UTF-8"));
    }

    @Test
    public void gsonPrettyPrintsAndDecodesUnicodeEscapes() {
        // Pretty output indents by two spaces and puts each member on its own line.
        assertEquals(json("{\n  'code': 0,\n  'msg': 'ok'\n}"), GsonUtils.toPrettyFormat(json("{'code':0,'msg':'ok'}")));
        // Each six-character escape is replaced by the character it encodes, and the rest of the
        // JSON is left unchanged.
        assertEquals(json("{'msg':'登录成功'}"), GsonUtils.unicodeDecode(json("{'msg':'\\u767b\\u5f55\\u6210\\u529f'}")));
    }

    @Test
    public void parseOrderReadsAFullReplyAndOnlyCodeAndMsgOfAnError() {
        // A full reply nests ali, bank and wx paylist entries and a voucher list, and every level
        // is read into Order.Data.
        Order order = JsonUtil.parseOrder(json("{'code':0,'msg':'ok','data':{'orderid':'MO1','amount':600,"
                + "'item_id':'i1','item_name':'Gems','fcm':1,'paylist':{'ali':{'enabled':'1','payid':'a1'},"
                + "'bank':{'enabled':'0','payid':'b1'},'wx':{'enabled':'1','payid':'w1','appid':'wxa',"
                + "'isminiprogram':1,'miniprogramType':2,'path':'/pay','userName':'gh_1'}},"
                + "'voucher':{'enabled':1,'voucherlist':[{'voucherid':'v1','desc':'5 off','money':5.5}]}}}"));
        Order.Data data = order.getData();
        assertEquals("MO1", data.getOrderid());
        assertEquals(600, data.getAmount(), 0);
        assertEquals("Gems", data.getItem_name());
        assertEquals("a1", data.getPaylist().getAli().getPayid());
        assertEquals("0", data.getPaylist().getBank().getEnabled());
        assertEquals("/pay", data.getPaylist().getWx().getPath());
        assertEquals(2, data.getPaylist().getWx().getMiniprogramType());
        assertEquals(5.5, data.getVoucher().getVoucherlist().get(0).getMoney(), 0);

        // An error reply with null data still fills the public code and msg fields.
        Order refused = JsonUtil.parseOrder(json("{'code':2001,'msg':'not signed in','data':null}"));
        assertEquals(2001, refused.code);
        assertEquals("not signed in", refused.msg);
        assertNull(refused.getData());

        // a reply that offers only wx and no voucher, or that has no paylist at all
        Order wxOnly = JsonUtil.parseOrder(json("{'code':0,'data':{'orderid':'MO2','paylist':{'wx':{'enabled':'1'}}}}"));
        // Missing paylist entries and a missing voucher come back as non-null objects with empty
        // or zero fields, so getter chains need no null checks; a reply without any paylist still
        // parses.
        assertEquals("", wxOnly.getData().getPaylist().getAli().getEnabled());
        assertEquals("1", wxOnly.getData().getPaylist().getWx().getEnabled());
        assertEquals(0, wxOnly.getData().getVoucher().getEnabled());
        assertTrue(wxOnly.getData().getVoucher().getVoucherlist().isEmpty());
        assertEquals("MO3", JsonUtil.parseOrder(json("{'code':0,'data':{'orderid':'MO3'}}")).getData().getOrderid());
    }

    @Test
    public void toObjctFillsTheBeansOwnFieldsAndGivesNullForNonJson() throws Exception {
        UToken token = JsonUtil.newJsonUtil().toObjct(json("{'code':1,'msg':'ok','userID':'1001','age':18}"), UToken.class);
        assertEquals(1, token.getCode());
        assertEquals("1001", token.getUserID());
        assertEquals(18, token.getAge());
        // Non-JSON input gives null instead of an exception.
        assertNull(JsonUtil.newJsonUtil().toObjct("<html>", UToken.class));
    }

    @Test
    public void containFindsEqualNames() {
        String[] methods = {"login", "logout", "exit"};
        // new String makes a distinct instance, so the match must be made by equals and not by
        // identity; a null array gives false.
        assertTrue(Arrays.contain(methods, new String("logout")));
        assertFalse(Arrays.contain(methods, "openWelfareCentre"));
        assertFalse(Arrays.contain(null, "login"));
    }

    @Test
    public void nativeLibraryLoadsAndItsStandInRefusesTheSignature() {
        JjyUtils utils = JjyUtils.getInstance();
        // sigCheck returns false for the test application, while add and print show that the
        // library's other entry points run.
        assertFalse(utils.sigCheck(RuntimeEnvironment.getApplication()));
        assertEquals(5, utils.add(2, 3));
        utils.print();
    }
}
