/*
 * Converts strings to and from Base64-encoded gzip text, and decodeAndUnzip adds an AES decryption
 * step in front of that. zipString gzips the string's default-charset bytes and Base64-encodes the
 * result. unzipString reverses this: it Base64-decodes, inflates through a 1024-byte buffer and
 * rebuilds the text with the default charset, so both ends must share the same default charset for
 * the text to survive. The methods share no state, and each call builds its own in-memory streams.
 * IOExceptions inside the gzip streams are printed, not thrown, to the caller.
 */
package com.brivovel.tiwang.util2;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    /**
     * Expects text that AES-decrypts, with the key from AesKeyProvider.getKey(), to Base64 gzip
     * data of the kind zipString produces. The decrypted Base64 is then handed to unzipString, so
     * the two layers come off in the reverse of the order they were applied.
     */
    public static String decodeAndUnzip(String encrypted) {
        String unzipped = AesUtil.decrypt(encrypted, AesKeyProvider.getKey());
        unzipped = unzipString(unzipped);
        // unzipString yields null when its input is null or inflating throws an IOException, so
        // trim only runs on real text. Leading and trailing whitespace is dropped from the
        // returned value.
        if (unzipped != null) {
            unzipped = unzipped.trim();
        }
        return unzipped;
    }


    /**
     * 使用gzip进行解压缩
     *
     */
    public static String unzipString(String zippedString) {
        // Stays null unless the whole stream inflates, which makes null the failure result that
        // callers see.
        String unzipped = null;
        // A null input returns before any stream is allocated, so the finally block never runs for
        // it.
        if (null == zippedString) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = null;
        GZIPInputStream gzip = null;
        byte[] zippedBytes = null;
        try {
            // The input is Base64 text, not raw gzip; decoding it gives back the compressed bytes
            // that zipString encoded.
            zippedBytes = AesUtil.decodeBase64((zippedString));
            bais = new ByteArrayInputStream(zippedBytes);
            // Constructing GZIPInputStream already reads and checks the gzip header, so bytes that
            // are not gzip fail here with an IOException and the method returns null.
            gzip = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            int num = -1;
            // read returns at most 1024 inflated bytes per call and -1 only at the end of the
            // data. For example, 2500 output bytes could arrive as 1024, 1024 and 452, and they
            // are appended to baos in that order.
            while ((num = gzip.read(buf)) != -1) {
                baos.write(buf, 0, num);
            }
            // Decodes with the platform default charset, which matches the getBytes() call in
            // zipString.
            unzipped = baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so one failing close cannot skip the others. Close
            // errors are ignored here because the result was already captured in unzipped.
            try {
                if (null != gzip) {
                    gzip.close();
                }
            } catch (IOException e) {
            }
            try {
                if (null != bais) {
                    bais.close();
                }
            } catch (IOException e) {
            }
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return unzipped;
    }


    /**
     * 使用gzip进行压缩
     *
     */
    public static String zipString(String string) {
        // Null and empty input come back unchanged rather than encoded, so in those two cases the
        // output is not Base64 gzip.
        if (string == null || string.length() == 0) {
            return string;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            // GZIPOutputStream writes the gzip header into out as soon as it is constructed.
            gzip = new GZIPOutputStream(out);
            // The whole string goes in with one write; the compressed output is only complete once
            // the stream is closed.
            gzip.write(string.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close finishes deflation and writes the gzip trailer into out. It must run before
            // out.toByteArray(), which is why encoding happens only after this finally block.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The compressed bytes are Base64-encoded so the result can be carried as a String and
        // later passed back to unzipString.
        return (AesUtil.encodeBase64(out.toByteArray()));
    }



    /**
     * Logs the length of a fixed JSON sample next to the length of its zipString output, which
     * gives a quick size comparison through LogUtils.debug.
     */
    public static void printZipLength(String[] args) {
        String json="{\"idiomNum\":10,\"idioms\":[{\"level\":0,\"mean\":\"\u5f62\u5bb9\u6625\u8272\u6b63\u6d53\uff0c\u60c5\u8da3\u76ce\u7136\u3002\",\"name\":\"\u7ea2\u674f\u51fa\u5899\",\"ori\":\"0\",\"positions\":[{\"cloumnY\":5,\"id\":0,\"isVisible\":false,\"rowX\":9,\"text\":\"\u7ea2\"},{\"cloumnY\":6,\"id\":1,\"isVisible\":false,\"rowX\":9,\"text\":\"\u674f\"},{\"cloumnY\":7,\"id\":2,\"isVisible\":false,\"rowX\":9,\"text\":\"\u51fa\"},{\"cloumnY\":8,\"id\":3,\"isVisible\":true,\"rowX\":9,\"text\":\"\u5899\"}],\"pronounce\":\"h\u00f3ng x\u00ecng ch\u016b qi\u00e1ng\",\"sequence\":1,\"visablePos\":[0,0,0,1]},{\"level\":0,\"mean\":\"\u559c\u6b22\u3001\u607c\u6012\u3001\u60b2\u54c0\u3001\u5feb\u4e50\u3002\u6cdb\u6307\u4eba\u7684\u5404\u79cd\u4e0d\u540c\u7684\u611f\u60c5\u3002\",\"name\":\"\u559c\u6012\u54c0\u4e50\",\"ori\":\"0\",\"positions\":[{\"cloumnY\":0,\"id\":0,\"isVisible\":false,\"rowX\":8,\"text\":\"\u559c\"},{\"cloumnY\":1,\"id\":1,\"isVisible\":false,\"rowX\":8,\"text\":\"\u6012\"},{\"cloumnY\":2,\"id\":2,\"isVisible\":true,\"rowX\":8,\"text\":\"\u54c0\"},{\"cloumnY\":3,\"id\":3,\"isVisible\":false,\"rowX\":8,\"text\":\"\u4e50\"}],\"pronounce\":\"x\u01d0 n\u00f9 \u0101i l\u00e8\",\"sequence\":2,\"visablePos\":[0,0,1,0]},{\"level\":0,\"mean\":\"\u8bf4\u51fa\u8bdd\u6765\u5c31\u6210\u6587\u7ae0\u3002\u5f62\u5bb9\u6587\u601d\u654f\u6377\uff0c\u53e3\u624d\u597d\u3002\",\"name\":\"\u51fa\u53e3\u6210\u7ae0\",\"ori\":\"1\",\"positions\":[{\"cloumnY\":7,\"id\":0,\"isVisible\":false,\"rowX\":9,\"text\":\"\u51fa\"},{\"cloumnY\":7,\"id\":1,\"isVisible\":false,\"rowX\":8,\"text\":\"\u53e3\"},{\"cloumnY\":7,\"id\":2,\"isVisible\":false,\"rowX\":7,\"text\":\"\u6210\"},{\"cloumnY\":7,\"id\":3,\"isVisible\":true,\"rowX\":6,\"text\":\"\u7ae0\"}],\"pronounce\":\"ch\u016b k\u01d2u ch\u00e9ng zh\u0101ng\",\"sequence\":3,\"visablePos\":[0,0,0,1]},{\"level\":0,\"mean\":\"\u5f62\u5bb9\u601d\u60f3\u548c\u5b66\u8bc6\u5e7f\u535a\u9ad8\u6df1\u3002\",\"name\":\"\u535a\u5927\u7cbe\u6df1\",\"ori\":\"0\",\"positions\":[{\"cloumnY\":1,\"id\":0,\"isVisible\":true,\"rowX\":6,\"text\":\"\u535a\"},{\"cloumnY\":2,\"id\":1,\"isVisible\":false,\"rowX\":6,\"text\":\"\u5927\"},{\"cloumnY\":3,\"id\":2,\"isVisible\":false,\"rowX\":6,\"text\":\"\u7cbe\"},{\"cloumnY\":4,\"id\":3,\"isVisible\":false,\"rowX\":6,\"text\":\"\u6df1\"}],\"pronounce\":\"b\u00f3 d\u00e0 j\u012bng sh\u0113n\",\"sequence\":4,\"visablePos\":[1,0,0,0]},{\"level\":0,\"mean\":\"\u6307\u6700\u53ef\u60b2\u54c0\u7684\u4e8b\uff0c\u83ab\u8fc7\u4e8e\u601d\u60f3\u987d\u949d\uff0c\u9ebb\u6728\u4e0d\u4ec1\u3002\",\"name\":\"\u54c0\u83ab\u5927\u4e8e\u5fc3\u6b7b\",\"ori\":\"1\",\"positions\":[{\"cloumnY\":2,\"id\":0,\"isVisible\":true,\"rowX\":8,\"text\":\"\u54c0\"},{\"cloumnY\":2,\"id\":1,\"isVisible\":false,\"rowX\":7,\"text\":\"\u83ab\"},{\"cloumnY\":2,\"id\":2,\"isVisible\":false,\"rowX\":6,\"text\":\"\u5927\"},{\"cloumnY\":2,\"id\":3,\"isVisible\":false,\"rowX\":5,\"text\":\"\u4e8e\"},{\"cloumnY\":2,\"id\":4,\"isVisible\":true,\"rowX\":4,\"text\":\"\u5fc3\"},{\"cloumnY\":2,\"id\":5,\"isVisible\":false,\"rowX\":3,\"text\":\"\u6b7b\"}],\"pronounce\":\"\u0101i m\u00f2 d\u00e0 y\u00fa x\u012bn s\u01d0\",\"sequence\":5,\"visablePos\":[1,0,0,0,1,0]},{\"level\":0,\"mean\":\"\u6709\u610f\u4f7f\u4eba\u5904\u4e8e\u65e0\u6cd5\u751f\u5b58\u4e0b\u53bb\u7684\u5883\u5730\u3002\",\"name\":\"\u7f6e\u4e4b\u6b7b\u5730\",\"ori\":\"0\",\"positions\":[{\"cloumnY\":0,\"id\":0,\"isVisible\":true,\"rowX\":3,\"text\":\"\u7f6e\"},{\"cloumnY\":1,\"id\":1,\"isVisible\":false,\"rowX\":3,\"text\":\"\u4e4b\"},{\"cloumnY\":2,\"id\":2,\"isVisible\":false,\"rowX\":3,\"text\":\"\u6b7b\"},{\"cloumnY\":3,\"id\":3,\"isVisible\":true,\"rowX\":3,\"text\":\"\u5730\"}],\"pronounce\":\"zh\u00ec zh\u012b s\u01d0 d\u00ec\",\"sequence\":6,\"visablePos\":[0,0,0,1]},{\"level\":0,\"mean\":\"\u628a\u8d64\u8bda\u7684\u5fc3\u4ea4\u7ed9\u4eba\u5bb6\u3002\u6bd4\u55bb\u771f\u5fc3\u5f85\u4eba\u3002\",\"name\":\"\u63a8\u5fc3\u7f6e\u8179\",\"ori\":\"1\",\"positions\":[{\"cloumnY\":0,\"id\":0,\"isVisible\":false,\"rowX\":5,\"text\":\"\u63a8\"},{\"cloumnY\":0,\"id\":1,\"isVisible\":false,\"rowX\":4,\"text\":\"\u5fc3\"},{\"cloumnY\":0,\"id\":2,\"isVisible\":true,\"rowX\":3,\"text\":\"\u7f6e\"},{\"cloumnY\":0,\"id\":3,\"isVisible\":true,\"rowX\":2,\"text\":\"\u8179\"}],\"pronounce\":\"tu\u012b x\u012bn zh\u00ec f\u00f9\",\"sequence\":7,\"visablePos\":[0,0,1,1]},{\"level\":0,\"mean\":\"\u6bd4\u55bb\u4eba\u6c11\u751f\u6d3b\u6781\u7aef\u75db\u82e6\u3002\",\"name\":\"\u6c34\u6df1\u706b\u70ed\",\"ori\":\"1\",\"positions\":[{\"cloumnY\":4,\"id\":0,\"isVisible\":true,\"rowX\":7,\"text\":\"\u6c34\"},{\"cloumnY\":4,\"id\":1,\"isVisible\":false,\"rowX\":6,\"text\":\"\u6df1\"},{\"cloumnY\":4,\"id\":2,\"isVisible\":false,\"rowX\":5,\"text\":\"\u706b\"},{\"cloumnY\":4,\"id\":3,\"isVisible\":true,\"rowX\":4,\"text\":\"\u70ed\"}],\"pronounce\":\"shu\u01d0 sh\u0113n hu\u01d2 r\u00e8\",\"sequence\":8,\"visablePos\":[1,0,0,1]},{\"level\":0,\"mean\":\"\u5f62\u5bb9\u7fa4\u4f17\u6027\u7684\u6d3b\u52a8\u60c5\u7eea\u70ed\u70c8\uff0c\u6c14\u6c1b\u9ad8\u6da8\",\"name\":\"\u70ed\u706b\u671d\u5929\",\"ori\":\"0\",\"positions\":[{\"cloumnY\":4,\"id\":0,\"isVisible\":true,\"rowX\":4,\"text\":\"\u70ed\"},{\"cloumnY\":5,\"id\":1,\"isVisible\":false,\"rowX\":4,\"text\":\"\u706b\"},{\"cloumnY\":6,\"id\":2,\"isVisible\":true,\"rowX\":4,\"text\":\"\u671d\"},{\"cloumnY\":7,\"id\":3,\"isVisible\":false,\"rowX\":4,\"text\":\"\u5929\"}],\"pronounce\":\"r\u00e8 hu\u01d2 ch\u00e1o ti\u0101n\",\"sequence\":9,\"visablePos\":[1,0,1,0]},{\"level\":0,\"mean\":\"\u6307\u7edd\u5bf9\u6b63\u786e\uff0c\u4e0d\u80fd\u6539\u53d8\u7684\u9053\u7406\u3002\u4e5f\u6307\u7406\u6240\u5f53\u7136\u7684\u4e8b\u3002\",\"name\":\"\u5929\u7ecf\u5730\u4e49\",\"ori\":\"1\",\"positions\":[{\"cloumnY\":7,\"id\":0,\"isVisible\":false,\"rowX\":4,\"text\":\"\u5929\"},{\"cloumnY\":7,\"id\":1,\"isVisible\":false,\"rowX\":3,\"text\":\"\u7ecf\"},{\"cloumnY\":7,\"id\":2,\"isVisible\":false,\"rowX\":2,\"text\":\"\u5730\"},{\"cloumnY\":7,\"id\":3,\"isVisible\":false,\"rowX\":1,\"text\":\"\u4e49\"}],\"pronounce\":\"ti\u0101n j\u012bng d\u00ec y\u00ec\",\"sequence\":10,\"visablePos\":[0,0,0,0]}],\"level\":1}";
        // length() counts UTF-16 chars, while the second logged figure counts Base64 characters,
        // so the two numbers are in different units.
        int length = json.length();
        LogUtils.debug("text length = "+length);
        String zipped = zipString(json);
        LogUtils.debug("gzip zipStr length = "+zipped.length());


    }
}
