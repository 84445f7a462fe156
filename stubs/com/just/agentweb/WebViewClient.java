package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebViewClient, which no registry here serves: the client that
 * AgentWeb.Builder#setWebViewClient takes. It adds nothing to the platform client.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
