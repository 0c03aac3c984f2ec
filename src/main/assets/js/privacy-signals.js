// Privacy signals (Google consent mode) from the user status, its plainest form: each signal of the
// configuration is a constant, or true when every listed vendor (or purpose) is enabled.
var PrivacySignals = {
    compute: function (config, status) {
        var userStatus = (status && status.state && status.state.userStatus) || {};
        var signals = {};
        Object.keys(config || {}).forEach(function (name) {
            var rule = config[name] || {};
            if (rule.type === "constant") {
                signals[name] = rule.value === true;
            } else if (rule.type === "vendors" || rule.type === "purposes") {
                var items = userStatus[rule.type] || {};
                var ids = rule.ids || [];
                signals[name] = ids.length > 0 && ids.every(function (id) { return !!(items[id] && items[id].enabled); });
            } else {
                error = "Unknown privacy signal type " + rule.type + " for " + name;
            }
        });
        return signals;
    }
};
