package com.dravovex.integration.tidal.util;

import com.dravovex.web.dto.tidal.TidalErrorDto;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Reads the service's error body out of a failed HTTP response.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * @return the parsed error, or null when the response carries no readable error body
     */
    public static TidalErrorDto parseError(Response<?> response) {
        try {
            // errorBody() is null on a successful Retrofit response. That exception and malformed
            // JSON both end in null, and an empty body also parses to null.
            return new Gson().fromJson(response.errorBody().charStream(), TidalErrorDto.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
