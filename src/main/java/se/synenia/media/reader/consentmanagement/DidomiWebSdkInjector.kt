package se.synenia.media.reader.consentmanagement

import android.webkit.WebView

import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import se.synenia.media.reader.R
import unnamed.LogHolder

/**
 * Appends the consent script before the SDK loader; inline scripts run on append, so consent is
 * set first. If document.head does not exist yet, a MutationObserver retries on each DOM change
 * and disconnects once attaching succeeds.
 */
private fun buildDidomiBootstrapScript(
    apiKey: String,
    noticeId: String,
    consentScript: String,
): String {
    return """
(function(){
  function appendInlineScript(parent, source) {
    const s = document.createElement('script');
    s.type = 'text/javascript';
    s.textContent = source;
    parent.appendChild(s);
  }
  function attach() {
    const target = document.head;
    if (!target) return false;
    appendInlineScript(target, `$consentScript`);
    appendInlineScript(target, `${buildDidomiInlineSdkLoaderScript(apiKey, noticeId)}`);
    return true;
  }
  if (!attach()) {
    const observer = new MutationObserver(function(){ if (attach()) observer.disconnect(); });
    observer.observe(document, { childList: true, subtree: true });
  }
})();
""".trimIndent()
}

/**
 * Sets didomiConfig with the API key and the web notice disabled. It then installs a __tcfapi stub
 * that buffers calls until the SDK loads. Finally it inserts the loader script, whose URL is built
 * from the API key and notice id.
 */
private fun buildDidomiInlineSdkLoaderScript(apiKey: String, noticeId: String): String {
    return """
    (function(){window.didomiConfig={app:{apiKey:'$apiKey'},notice:{enable:false}};})();
    (function(){function i(e){if(!window.frames[e]){if(document.body&&document.body.firstChild){var t=document.body;var n=document.createElement("iframe");n.style.display="none";n.name=e;n.title=e;t.insertBefore(n,t.firstChild)}else{setTimeout(function(){i(e)},5)}}}function e(n,o,r,f,s){function e(e,t,n,i){if(typeof n!=="function"){return}if(!window[o]){window[o]=[]}var a=false;if(s){a=s(e,i,n)}if(!a){window[o].push({command:e,version:t,callback:n,parameter:i})}}e.stub=true;e.stubVersion=2;function t(i){if(!window[n]||window[n].stub!==true){return}if(!i.data){return}var a=typeof i.data==="string";var e;try{e=a?JSON.parse(i.data):i.data}catch(t){return}if(e[r]){var o=e[r];window[n](o.command,o.version,function(e,t){var n={};n[f]={returnValue:e,success:t,callId:o.callId};if(i.source){i.source.postMessage(a?JSON.stringify(n):n,"*")}},o.parameter)}}if(typeof window[n]!=="function"){window[n]=e;if(window.addEventListener){window.addEventListener("message",t,false)}else{window.attachEvent("onmessage",t)}}}e("__tcfapi","__tcfapiBuffer","__tcfapiCall","__tcfapiReturn");i("__tcfapiLocator")})();
    (function(){(function(e,i,o){var n=document.createElement("link");n.rel="preconnect";n.as="script";var t=document.createElement("link");t.rel="dns-prefetch";t.as="script";var r=document.createElement("script");r.id="spcloader";r.type="text/javascript";r["async"]=true;r.charset="utf-8";window.didomiConfig=window.didomiConfig||{};window.didomiConfig.sdkPath=window.didomiConfig.sdkPath||o||"https://sdk.privacy-center.org/";const d=window.didomiConfig.sdkPath;var a=d+e+"/loader.js?target_type=notice&target="+i;if(window.didomiConfig&&window.didomiConfig.user){var c=window.didomiConfig.user;var s=c.country;var f=c.region;if(s){a=a+"&country="+s;if(f){a=a+"&region="+f}}}n.href=d;t.href=d;r.src=a;var m=document.getElementsByTagName("script")[0];m.parentNode.insertBefore(n,m);m.parentNode.insertBefore(t,m);m.parentNode.insertBefore(r,m)})('$apiKey','$noticeId')})();
""".trimIndent()
}

/**
 * Installs the Didomi web SDK together with the current consent as a document start script on this WebView.
 * If a script handler is already registered, it is replaced with one carrying the new consent and only
 * the consent script is evaluated again on the current page.
 */
fun WebView.injectDidomiWebSdkAndConsent(
    apiKey: String,
    noticeId: String,
    consentScript: String,
    allowedOrigins: Set<String>,
) {
    // Injection happens only when DOCUMENT_START_SCRIPT is reported as supported; otherwise
    // nothing is injected.
    if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
        // The view tag keeps the registered handler, so only one bootstrap is registered per
        // WebView at a time. Later calls replace it with the new consent for future pages and only
        // re-run the consent script on the current page, so the SDK is not loaded a second time.
        if (getTag(R.id.wv_script_handler_didomi_sdk_inject) !is ScriptHandler) {
            setTag(
                R.id.wv_script_handler_didomi_sdk_inject,
                WebViewCompat.addDocumentStartJavaScript(
                    this,
                    buildDidomiBootstrapScript(
                        apiKey = apiKey,
                        noticeId = noticeId,
                        consentScript = consentScript,
                    ),
                    allowedOrigins,
                ),
            )
        } else {
            (getTag(R.id.wv_script_handler_didomi_sdk_inject) as ScriptHandler).remove()
            setTag(R.id.wv_script_handler_didomi_sdk_inject, null)
            injectDidomiWebSdkAndConsent(apiKey, noticeId, consentScript, allowedOrigins)
            evaluateJavascript(consentScript, null)
        }
    } else {
        LogHolder.LOG.log()
    }
}
