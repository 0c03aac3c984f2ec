// GPP (IAB Global Privacy Platform) string encoder: the header and the sections the user status holds.
// Its plainest form: the TCF EU v2 section (id 2) from the status's consent string.
var GppModule = (function () {
    var B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    var sections = [];

    function intBits(value, length) {
        var bits = value.toString(2);
        while (bits.length < length) bits = "0" + bits;
        return bits;
    }

    function fibonacciBits(value) {
        var fib = [1, 2];
        while (fib[fib.length - 1] + fib[fib.length - 2] <= value) fib.push(fib[fib.length - 1] + fib[fib.length - 2]);
        var bits = [];
        for (var i = fib.length - 1; i >= 0; i--) {
            if (fib[i] <= value) { bits[i] = "1"; value -= fib[i]; } else { bits[i] = "0"; }
        }
        var out = bits.join("").replace(/0+$/, "");
        return out + "1";
    }

    function base64Url(bits) {
        while (bits.length % 8 !== 0) bits += "0";
        while (bits.length % 6 !== 0) bits += "0";
        var out = "";
        for (var i = 0; i < bits.length; i += 6) out += B64.charAt(parseInt(bits.substr(i, 6), 2));
        return out;
    }

    function header(ids) {
        var bits = intBits(3, 6) + intBits(1, 6) + intBits(ids.length, 12);
        var previous = 0;
        for (var i = 0; i < ids.length; i++) {
            bits += "0" + fibonacciBits(ids[i] - previous);
            previous = ids[i];
        }
        return base64Url(bits);
    }

    return {
        initGPPCmpApi: function (parameters) {
            sections = [];
        },
        updateGPP: function (status) {
            sections = [];
            if (status && status.consent_string) sections.push({ id: 2, value: status.consent_string });
        },
        getGPPVariables: function () {
            var ids = sections.map(function (section) { return section.id; });
            var parts = [header(ids)].concat(sections.map(function (section) { return section.value; }));
            return {
                "IABGPP_HDR_Version": { type: "string", value: "1" },
                "IABGPP_HDR_Sections": { type: "string", value: ids.join("_") },
                "IABGPP_HDR_GppString": { type: "string", value: parts.join("~") },
                "IABGPP_GppSID": { type: "string", value: ids.join("_") }
            };
        }
    };
})();
