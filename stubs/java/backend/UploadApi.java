// Part of the stand-in for the app's own backend: the file server and the user image uploads.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Uploaded images are kept in memory under a new name and served back by GET. file/image/upload
 * answers [{oldName, newName}] (the stored names, which articles carry; url() turns one into its
 * address); file/tmp/image/upload answers the image's URL; the head and background uploads set the
 * user's image URLs. "name_200x200.ext" serves the image "name.ext" (the app's thumbnail name).
 */
public final class UploadApi implements Area {

    static final String IMAGE_PATH = "file/image/";
    static final String TMP_IMAGE_PATH = "file/tmp/image/";
    static final String THUMB_SUFFIX = "_200x200";

    public static final class Files {
        final Map<String, Multipart.Part> images = new HashMap<>();
    }

    @Override
    public void register(Router router) {
        router.post("file/image/upload", (r, s) -> {
            List<Object> names = new ArrayList<>();
            for (Multipart.Part part : images(r, "image")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("oldName", part.fileName);
                m.put("newName", store(s, part));
                names.add(m);
            }
            return Reply.ok(names);
        });
        router.post("file/tmp/image/upload", (r, s) ->
                Reply.ok("http://" + r.host + "/" + TMP_IMAGE_PATH + store(s, images(r, "image").get(0))));
        router.get(IMAGE_PATH, UploadApi::serve);
        router.get(TMP_IMAGE_PATH, UploadApi::serve);
        router.post("tw/user/headImg/upload", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            String name = store(s, images(r, "headImg").get(0));
            u.headImgUrl = url(r, name);
            u.headThumbImgUrl = url(r, thumbName(name));
            return Reply.encrypted(u.operated(true), Keys.user());
        });
        router.post("tw/user/bgImg/upload", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            u.bgImgUrl = url(r, store(s, images(r, "bgImg").get(0)));
            return Reply.encrypted(u.operated(true), Keys.user());
        });
    }

    /** The address of a stored image, on the server the request came to. */
    public static String url(Request r, String name) {
        return "http://" + r.host + "/" + IMAGE_PATH + name;
    }

    /** The images' addresses and their thumbnails' addresses, as an article or post answer lists them. */
    static void putImageUrls(Map<String, Object> m, Request r, List<String> names) {
        List<String> urls = new ArrayList<>();
        List<String> thumbs = new ArrayList<>();
        for (String name : names) {
            urls.add(url(r, name));
            thumbs.add(url(r, thumbName(name)));
        }
        m.put("imgUrlList", urls);
        m.put("thumbUrlList", thumbs);
    }

    static String thumbName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name + THUMB_SUFFIX : name.substring(0, dot) + THUMB_SUFFIX + name.substring(dot);
    }

    private static List<Multipart.Part> images(Request r, String field) throws ApiException {
        List<Multipart.Part> parts = r.files(field);
        if (parts.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有上传图片 " + field);
        }
        for (Multipart.Part p : parts) {
            if (p.data.length == 0) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "图片是空的 " + p.fileName);
            }
        }
        return parts;
    }

    private static String store(Store s, Multipart.Part part) {
        String ext = extension(part.fileName);
        String name = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
        s.area(Files.class).images.put(name, part);
        return name;
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "";
    }

    static Reply serve(Request r, Store s) {
        String name = r.tail();
        Map<String, Multipart.Part> images = s.area(Files.class).images;
        Multipart.Part p = images.get(name);
        if (p == null) {
            p = images.get(name.replace(THUMB_SUFFIX, ""));
        }
        if (p == null) {
            return Reply.bytes(404, "text/plain", new byte[0]);
        }
        String ext = extension(name);
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("webp") ? "image/webp" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return Reply.bytes(200, type, p.data);
    }
}
