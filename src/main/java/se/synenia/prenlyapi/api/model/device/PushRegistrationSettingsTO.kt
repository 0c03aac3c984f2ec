package se.synenia.prenlyapi.api.model.device

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The device's push notification settings, read and written as a whole.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PushRegistrationSettingsTO
