/*
 * Renders a markdown string as styled HTML inside a WebView, with an empty-state text and a
 * progress bar. Content arrives either as a fragment argument read in onCreateView or through
 * loadMarkdown called by a host. Calls made while no view exists are kept in pendingContent and
 * rendered once the view is built. loadMarkdown converts the text with commonmark, wraps it in a
 * fixed stylesheet and loads it from memory. The WebView is destroyed together with the view.
 */
package com.alrinex.jfim.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrinex.jfim.R;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class DocMarkdownFragment extends Fragment {

    private static final String ARG_MARKDOWN = "arg_markdown";

    private WebView webView;
    private TextView tvEmpty;
    private ProgressBar progressBar;
    /**
     * Markdown passed to loadMarkdown while no view existed. It is rendered at the end of
     * onCreateView and then cleared.
     */
    private String pendingContent;

    /**
     * Stores the markdown in the arguments bundle, which the framework restores when the fragment
     * is recreated.
     */
    public static DocMarkdownFragment newInstance(String markdown) {
        DocMarkdownFragment fragment = new DocMarkdownFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MARKDOWN, markdown);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc_markdown, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        tvEmpty = view.findViewById(R.id.tv_empty);
        webView = view.findViewById(R.id.web_view);

        setupWebView();

        Bundle args = getArguments();
        if (args != null) {
            String markdown = args.getString(ARG_MARKDOWN);
            if (!TextUtils.isEmpty(markdown)) {
                loadMarkdown(markdown);
            } else {
                showEmpty();
            }
        } else {
            showEmpty();
        }

        // Runs after the argument content, so text passed earlier through loadMarkdown replaces
        // what the arguments showed.
        if (!TextUtils.isEmpty(pendingContent)) {
            loadMarkdown(pendingContent);
            pendingContent = null;
        }

        return view;
    }

    /**
     * Configures the viewer for static content. JavaScript and file access are off, caching is
     * disabled, and zoom works by gesture only, with no on-screen controls.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setAllowFileAccess(false);
        settings.setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    // The bar tracks load progress and hides at 100, which onPageFinished also
                    // does.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    /**
     * Renders markdown into the WebView. Empty input shows the empty state and drops any pending
     * text. With no view or context, the text is kept as pendingContent for onCreateView.
     */
    public void loadMarkdown(String markdown) {
        if (TextUtils.isEmpty(markdown)) {
            pendingContent = null;
            showEmpty();
            return;
        }

        // webView is null before onCreateView and after onDestroyView, so calls made in those
        // windows are deferred rather than lost.
        if (webView == null || getContext() == null) {
            pendingContent = markdown;
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String html;
        try {
            Parser parser = Parser.builder().build();
            // softbreak turns single line breaks inside a paragraph into <br/>, so they display as
            // line breaks rather than as spaces.
            HtmlRenderer renderer = HtmlRenderer.builder()
                    .softbreak("<br/>")
                    .build();
            String renderedHtml = renderer.render(parser.parse(markdown));

            html = renderedHtml;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Content that already looks like HTML is shown as is; anything else is escaped as plain text
            if (markdown.contains("<table") || markdown.contains("<div") || markdown.contains("<img") || markdown.contains("<p>") || markdown.contains("<br") || markdown.contains("<span") || markdown.contains("<html") || markdown.contains("<body")) {
                html = markdown;
            } else {
                // & is replaced first so the &lt; and &gt; added next are not escaped again, e.g.
                // "a<b" becomes "a&lt;b".
                String plainText = markdown
                        .replace("&", "&amp;")
                        .replace("<", "&lt;")
                        .replace(">", "&gt;")
                        .replace("\n", "<br/>");
                html = "<div>" + plainText + "</div>";
            }
        }

        String fullHtml = wrapWithStyle(html);
        // Loads the page from the string with no base URL.
        webView.loadDataWithBaseURL(null, fullHtml, "text/html", "UTF-8", null);
        webView.setVisibility(View.VISIBLE);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Places the content in a full HTML page with fixed styles for body text, bordered tables with
     * striped rows, and images scaled to the screen width.
     */
    private String wrapWithStyle(String content) {
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "<style>\n" +
                "body {\n" +
                "    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, 'Helvetica Neue', Arial, sans-serif;\n" +
                "    font-size: 16px;\n" +
                "    line-height: 1.6;\n" +
                "    color: #333;\n" +
                "    padding: 16px;\n" +
                "    margin: 0;\n" +
                "    background-color: #ffffff;\n" +
                "}\n" +
                "table {\n" +
                "    border-collapse: collapse;\n" +
                "    width: 100%;\n" +
                "    margin: 16px 0;\n" +
                "    word-wrap: break-word;\n" +
                "    table-layout: auto;\n" +
                "}\n" +
                "th, td {\n" +
                "    border: 1px solid #ddd;\n" +
                "    padding: 8px 12px;\n" +
                "    text-align: left;\n" +
                "    word-wrap: break-word;\n" +
                "    overflow-wrap: break-word;\n" +
                "}\n" +
                "th {\n" +
                "    background-color: #f4f4f4;\n" +
                "    font-weight: 600;\n" +
                "}\n" +
                "tr {\n" +
                "    border-bottom: 1px solid #ddd;\n" +
                "}\n" +
                "tr:nth-child(even) {\n" +
                "    background-color: #f9f9f9;\n" +
                "}\n" +
                "img {\n" +
                "    max-width: 100%;\n" +
                "    height: auto;\n" +
                "    display: block;\n" +
                "    margin: 16px auto;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                content +
                "\n</body>\n" +
                "</html>";
    }

    /**
     * Hides the WebView and progress bar and shows the empty text. Each view is null-checked
     * because this can run from loadMarkdown before the view exists.
     */
    private void showEmpty() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a centered in-progress message by sending HTML through loadMarkdown. commonmark keeps
     * raw HTML blocks by default, so the div reaches the page as markup.
     */
    public void showTranslating() {
        String translatingHtml = "<div style=\"display: flex; flex-direction: column; align-items: center; justify-content: center; height: 80vh;\">" +
                "<h3 style=\"color: #666; margin-bottom: 10px;\">正在翻译中...</h3>" +
                "<p style=\"color: #999; font-size: 14px;\">AI 正在努力解析文档，请稍候</p>" +
                "</div>";
        loadMarkdown(translatingHtml);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the WebView along with the view and nulls it, so later loadMarkdown calls are
        // stored as pending instead of reaching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
