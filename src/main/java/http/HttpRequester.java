package http;

import java.io.File;
import java.util.Map;

/**
 * The form fields of one API request, and the image file to upload (user_image; may be null).
 * Built by ApiClient.buildRequest and sent by HttpUtils.request.
 */
public class HttpRequester {

    private final Map<String, String> fields;
    private final File file;

    public HttpRequester(Map<String, String> fields, File file) {
        this.fields = fields;
        this.file = file;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public File getFile() {
        return file;
    }
}
