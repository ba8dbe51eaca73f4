package com.dravovex.web.dto.tidal;

/**
 * The token answer of the OAuth2 endpoint (TidalOAuth2Api); the app reads none of its fields.
 */
public class TidalOAuth2Dto {
}
