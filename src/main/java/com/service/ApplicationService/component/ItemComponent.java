package com.service.ApplicationService.component;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.service.ApplicationService.config.AuthConfiguration;
import com.service.ApplicationService.model.EcomItem;
import com.service.ApplicationService.model.EcomItemInvariant;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;

/**
 * Each call builds and closes its own HTTP client, so no connection state is shared between calls.
 */
@Component
public class ItemComponent {

    private final Gson gson = new Gson();

    /**
     * Returns the items parsed from an OData-style list response, or an empty list for a page with
     * no items. An error status throws.
     */
    public List<EcomItem> fetchItems (String url, AuthConfiguration authConfiguration) {

        try (CloseableHttpClient httpClient = HttpClients.custom()
                .setDefaultCredentialsProvider(authConfiguration.authProvider())
                .build()) {
            HttpGet httpGet = new HttpGet(url);

            HttpResponse response = httpClient.execute(httpGet);
            requireOk(response);

            // The body is read fully into memory before slicing
            String responseBody = EntityUtils.toString(response.getEntity());

            // A page with no items has an empty "value" array and no array marker to cut at
            if (JsonParser.parseString(responseBody).getAsJsonObject().getAsJsonArray("value").isEmpty()) {
                return List.of();
            }

            // Cut the JSON array of items out of the surrounding response envelope
            Optional<String> filteredResponse = Optional.of(responseBody)
                    .map(body -> body.substring(body.indexOf("[{\"@odata.etag")))
                    .map(body -> body.substring(0, body.lastIndexOf("}]") + 2));

            // Optional.of never yields empty here, so this throw cannot fire; failures surface
            // earlier as substring exceptions.
            String filteredJson = filteredResponse.orElseThrow(() -> new RuntimeException("Invalid response format"));

            Type listType = new TypeToken<List<EcomItem>>() {}.getType();
            // Unknown JSON fields are ignored by Gson, and variants stays null because the
            // response carries no such field.
            return gson.fromJson(filteredJson, listType);

        } catch (IOException e) {

            throw new RuntimeException(e);

        }

    }

    /**
     * Returns null, not an empty list, when the "value" array is empty, so callers must handle
     * null variants.
     */
    public List<EcomItemInvariant> fetchVariantItems (String url, AuthConfiguration authConfiguration) {

        try (CloseableHttpClient httpClient = HttpClients.custom()
                .setDefaultCredentialsProvider(authConfiguration.authProvider())
                .build()) {
            HttpGet httpGet = new HttpGet(url);

            HttpResponse response = httpClient.execute(httpGet);
            requireOk(response);

            String responseBody = EntityUtils.toString(response.getEntity());

            // Parsing throws if the body is not a JSON object, which happens before the empty
            // check.
            JsonObject jsonObject = JsonParser.parseString(responseBody).getAsJsonObject();

            if(jsonObject.has("value") && jsonObject.get("value").isJsonArray() && jsonObject.getAsJsonArray("value").isEmpty()) {
                return null;
            }else {
                // Cut the JSON array of variants out of the surrounding response envelope
                Optional<String> filteredResponse = Optional.of(responseBody)
                        .map(body -> body.substring(body.indexOf("[{")))
                        .map(body -> body.substring(0, body.lastIndexOf("}]") + 2));

                String filteredJson = filteredResponse.orElseThrow(() -> new RuntimeException("Invalid response format"));

                Type listType = new TypeToken<List<EcomItemInvariant>>() {}.getType();
                return gson.fromJson(filteredJson, listType);

            }

        } catch (IOException e) {

            throw new RuntimeException(e);

        }

    }

    /**
     * Returns the overall item count that the remote's $count resource answers as plain text.
     */
    public int fetchItemCount (String url, AuthConfiguration authConfiguration) {

        try (CloseableHttpClient httpClient = HttpClients.custom()
                .setDefaultCredentialsProvider(authConfiguration.authProvider())
                .build()) {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            requireOk(response);

            return Integer.parseInt(EntityUtils.toString(response.getEntity()).trim());

        } catch (IOException e) {

            throw new RuntimeException(e);

        }

    }

    /**
     * Throws on any status other than 200, before the body is read.
     */
    private static void requireOk(HttpResponse response) {
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new RuntimeException("Unexpected response: " + response.getStatusLine());
        }
    }

    public Gson getGson() {
        return gson;
    }
}
