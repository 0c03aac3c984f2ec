package unnamed

/** The GCM integration's mapping of consent types to purposes or vendors, kept as the configuration's JSON. */
typealias ConsentTypes = com.google.gson.JsonObject

/** The GPP sections of a GPP integration in the configuration; no field is read. */
class GppSections
