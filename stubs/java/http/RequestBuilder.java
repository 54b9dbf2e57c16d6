// Stands in for okhttp's Request.Builder as built from a request (its internal copy constructor), merged by R8.
package http;

import java.util.Map;

import net.BodyContent;
import net.HeaderList;
import net.RequestUrl;

/** A request's parts, ready to be changed and built again. */
public class RequestBuilder {
    public RequestUrl url;
    public String method;
    public HeaderList.Builder headers;
    public BodyContent body;
    public Map tags;

    public RequestBuilder(boolean unused) {
    }
}
