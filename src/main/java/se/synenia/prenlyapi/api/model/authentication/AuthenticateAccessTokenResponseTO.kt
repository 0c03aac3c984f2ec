package se.synenia.prenlyapi.api.model.authentication

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer to a login with user name and password or with an OAuth authorization
 * code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AuthenticateAccessTokenResponseTO
