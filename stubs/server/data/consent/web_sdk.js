// The consent SDK's web SDK as the local server serves it (a stand-in for the vendor's): draws the
// notice, the purposes and the vendors of the configuration and reports to the app's bridge.
var DidomiWebSdk = (function () {
    var IAB_PURPOSES = ['cookies', 'select_basic_ads', 'create_ads_profile', 'select_personalized_ads',
        'create_content_profile', 'select_personalized_content', 'measure_ad_performance',
        'measure_content_performance', 'market_research', 'improve_products',
        'use_limited_data_to_select_content'];
    var setup = window.didomiSetup, bridge = setup.bridge, config = setup.config || {};
    var app = config.app || {}, notice = config.notice || {}, texts = notice.content || {};
    var essential = (app.essentialPurposes || []).map(String);
    var ids = { purposes: [], liPurposes: [], vendors: [], liVendors: [] };
    var names = {}, choices = {}, openedAt = null, root = null;

    function add(list, id) {
        id = String(id);
        if (essential.indexOf(id) < 0 && list.indexOf(id) < 0) list.push(id);
    }
    function text(map, fallback) {
        return (map && (map[setup.language] || map[Object.keys(map)[0]])) || fallback;
    }

    (app.customPurposes || []).forEach(function (p) { names[p.id] = text(p.name, p.id); });
    IAB_PURPOSES.forEach(function (id, i) {
        var purpose = ((setup.iab || {}).purposes || {})[i + 1];
        names[id] = (purpose && purpose.name) || id;
    });
    var vendorConfig = app.vendors || {}, iab = vendorConfig.iab || {};
    var include = (iab.include || []).map(String), gvl = (setup.iab || {}).vendors || {};
    (vendorConfig.custom || []).forEach(function (v) {
        names['v:' + v.id] = v.name || v.id;
        if ((v.purposeIds || []).length) add(ids.vendors, v.id);
        (v.purposeIds || []).forEach(function (p) { add(ids.purposes, p); });
        if ((v.legIntPurposeIds || []).length) add(ids.liVendors, v.id);
        (v.legIntPurposeIds || []).forEach(function (p) { add(ids.liPurposes, p); });
    });
    Object.keys(gvl).forEach(function (key) {
        if (!iab.all && include.indexOf(key) < 0) return;
        var v = gvl[key];
        names['v:' + key] = v.name || key;
        if ((v.purposes || []).length) add(ids.vendors, key);
        (v.purposes || []).forEach(function (n) { add(ids.purposes, IAB_PURPOSES[n - 1]); });
        if ((v.legIntPurposes || []).length) add(ids.liVendors, key);
        (v.legIntPurposes || []).forEach(function (n) { add(ids.liPurposes, IAB_PURPOSES[n - 1]); });
    });

    function split(list, on) {
        var result = { enabled: [], disabled: [] };
        list.forEach(function (id) { result[on(id) ? 'enabled' : 'disabled'].push(id); });
        return result;
    }
    function save(purposeOn, vendorOn, legIntOn) {
        bridge.onConsentChanged(JSON.stringify({
            purposes: { consent: split(ids.purposes, purposeOn), legitimate_interest: split(ids.liPurposes, legIntOn) },
            vendors: { consent: split(ids.vendors, vendorOn), legitimate_interest: split(ids.liVendors, legIntOn) }
        }));
    }
    function all(value) { return function () { return value; }; }
    function chosen(prefix) { return function (id) { return choices[prefix + id] === true; }; }

    function close() {
        if (root) root.remove();
        root = null;
        if (openedAt === 'notice') bridge.onNoticeHidden(); else bridge.onDismissPreferences();
    }
    function agreeToAll() { save(all(true), all(true), all(true)); close(); }
    function disagreeToAll() { save(all(false), all(false), all(!notice.denyAppliesToLI)); close(); }

    function element(tag, attributes, children) {
        var node = document.createElement(tag);
        Object.keys(attributes || {}).forEach(function (key) { node[key] = attributes[key]; });
        (children || []).forEach(function (child) { node.appendChild(child); });
        return node;
    }
    function button(label, onClick) {
        return element('button', { textContent: label, onclick: onClick, style: 'margin:4px 8px 4px 0;padding:10px 16px' });
    }
    function toggles(list, prefix, agree, disagree) {
        return list.map(function (id) {
            var box = element('input', { type: 'checkbox', checked: choices[prefix + id] === true });
            box.onchange = function () {
                choices[prefix + id] = box.checked;
                bridge[box.checked ? agree : disagree](id);
            };
            return element('label', { style: 'display:block;padding:8px 0' },
                [box, document.createTextNode(' ' + (names[prefix + id] || names[id] || id))]);
        });
    }
    function render(children) {
        if (!root) {
            root = element('div', { style: 'position:fixed;left:0;top:0;right:0;bottom:0;background:rgba(0,0,0,.5);display:flex;align-items:flex-end;font-family:sans-serif' });
            document.body.appendChild(root);
        }
        root.innerHTML = '';
        root.appendChild(element('div', { style: 'background:#fff;width:100%;max-height:90%;overflow:auto;padding:16px;box-sizing:border-box' }, children));
    }

    function showNotice() {
        render([
            element('h2', { textContent: text(texts.title, 'We value your privacy') }),
            element('p', { textContent: text(texts.notice, 'We and our partners use cookies and similar technologies. You can agree, disagree or choose per purpose.') }),
            button(text(texts.dismiss, 'Agree and close'), function () { bridge.onNoticeClickAgree(); agreeToAll(); }),
            button(text(texts.deny, 'Disagree'), function () { bridge.onNoticeClickDisagree(); disagreeToAll(); }),
            button(text(texts.learnMore, 'Learn more'), function () {
                bridge.onNoticeClickMoreInfo();
                showPreferences();
                bridge.onPreferencesShown();
            })
        ]);
    }
    function showPreferences() {
        render([element('h2', { textContent: 'Purposes' })]
            .concat(toggles(ids.purposes, '', 'onPreferencesClickPurposeAgree', 'onPreferencesClickPurposeDisagree'))
            .concat([
                button('Agree to all', function () { bridge.onPreferencesClickAgreeToAll(); agreeToAll(); }),
                button('Disagree to all', function () { bridge.onPreferencesClickDisagreeToAll(); disagreeToAll(); }),
                button('View our partners', function () { bridge.onPreferencesClickViewVendors(); showVendors(); }),
                button('Save', function () {
                    bridge.onPreferencesClickSaveChoices();
                    save(chosen(''), chosen('v:'), all(true));
                    close();
                })
            ]));
    }
    function showVendors() {
        render([element('h2', { textContent: 'Partners' })]
            .concat(toggles(ids.vendors, 'v:', 'onPreferencesClickVendorAgree', 'onPreferencesClickVendorDisagree'))
            .concat([button('Save', function () { bridge.onPreferencesClickVendorSaveChoices(); showPreferences(); })]));
    }

    return {
        openNotice: function (token, options) {
            var purposes = ((token || {}).purposes || {}).consent || {}, vendors = ((token || {}).vendors || {}).consent || {};
            (purposes.enabled || []).forEach(function (id) { choices[String(id)] = true; });
            (vendors.enabled || []).forEach(function (id) { choices['v:' + id] = true; });
            if (options.deepLinkView === undefined) {
                openedAt = 'notice';
                showNotice();
                bridge.onNoticeShown();
            } else {
                openedAt = 'preferences';
                showPreferences();
                bridge.onPreferencesShown();
                if (options.deepLinkView === 1) { bridge.onPreferencesClickViewVendors(); showVendors(); }
            }
        },
        hidePreferences: function () {
            if (openedAt === 'notice') { showNotice(); bridge.onPreferencesHidden(); } else close();
        },
        hideVendors: function () { showPreferences(); }
    };
})();
