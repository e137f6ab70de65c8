// Stand-in for the app's server (see ../shared/api.md): one call handler.
package backend;

import com.google.gson.JsonObject;

/**
 * Answers one call. Returns the payload whose fields go at the top level of the envelope
 * (null = no payload). Report a failure by throwing {@link Backend.Fail}.
 */
@FunctionalInterface
public interface Handler {
    JsonObject handle(Call call) throws Exception;
}
