/*
 * Shows a bundled HTML asset in a WebView, picked from the last dot-separated part of the intent
 * action. A background task reads the file and posts the load to the UI thread. It then waits on
 * its own monitor until the WebView client's onPageFinished notifies it. Script in the page can
 * call the "handler" object to launch an action or open a URL, and each call closes this activity.
 * The home view, when present, returns to the home intent.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevio.mobile.strict.Utils;

import java.io.IOException;

public class HtmlPage extends CoreActivity implements View.OnClickListener {
  private static final String ASSET_PATH = "file:///android_asset/"; //$NON-NLS-1$
  private static final String HTML_EXTENSION = ".html"; //$NON-NLS-1$
  public static final String PAGE_PARAMETER = "page"; //$NON-NLS-1$

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    setContentView( R.layout.html_page );

    //allow the page script to call back into the activity
    getPageView().getSettings().setJavaScriptEnabled( true );
    // The page script reaches this object as "handler". Only the methods marked
    // @JavascriptInterface can be called from the page.
    getPageView().addJavascriptInterface( new JSHandler() {
      @JavascriptInterface
      public void doAction( final String actionName ) {
        // Action.valueOf throws IllegalArgumentException when the page passes a name that no
        // constant has.
        startActivity( new Intent( Utils.getAction( HtmlPage.this, Action.valueOf( actionName ) ) ) );
        finish();
      }

      @Override
      @JavascriptInterface
      public void startBrowser( final String url ) {
        // The VIEW intent hands the parsed URL to whichever app on the device handles it.
        Intent urlIntent = new Intent( "android.intent.action.VIEW" );
        urlIntent.setData( Uri.parse( url ) );

        startActivity( urlIntent );
        finish();
      }

    }, "handler" );

    View view = findViewById( R.id.home );
    if ( view != null )
      view.setOnClickListener( this );

    getPageView().setBackgroundColor( Color.TRANSPARENT );
    new PageLoadTask().execute( getPageView() );
  }

  /**
   * The view is looked up on each call rather than kept in a field.
   */
  private WebView getPageView() {
    return (WebView) findViewById( R.id.web_view );
  }

  public void onClick( final View v ) {
    if ( v.getId() == R.id.home ) {
      startActivity( getHomeIntent() );
      finish();
    }
  }

  /**
   * Read only for SHOW_HTML. A null extra leaves the page null, and the activity then finishes.
   */
  protected String getPageName() {
    return getIntent().getStringExtra( PAGE_PARAMETER );
  }

  private class PageLoadTask extends AsyncTask<WebView, String, String> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      // here we will wait until page is loaded
      getPageView().setWebViewClient( new WebViewClient() {
        @Override
        public void onPageFinished( final WebView view, final String url ) {
          // The lock is the task itself, the same monitor that the synchronized doInBackground
          // holds. That method keeps it from before posting the load until wait() releases it, so
          // this notify cannot fire early and be lost.
          synchronized ( PageLoadTask.this ) {
            PageLoadTask.this.notify();
            getPageView().requestFocus();
          }
        }
      } );
    }

    @Override
    protected synchronized String doInBackground( final WebView... params ) {
      String actionName = getIntent().getAction();
      // Keeps the text after the last dot, for example "x.y.SHOW_HELP" becomes "SHOW_HELP". An
      // action without a dot is kept whole, because lastIndexOf returns -1.
      actionName = actionName.substring( actionName.lastIndexOf( '.' ) + 1 );
      String page = null;
      // Any other action leaves page null, which later closes the activity.
      switch ( Action.valueOf( actionName ) ) {
      case SHOW_HELP:
        page = "help"; //$NON-NLS-1$
        break;

      case SHOW_TEACHER:
        page = "bio"; //$NON-NLS-1$
        break;

      case SHOW_HTML:
        page = getPageName();
        break;

      }

      if ( page != null ) {
        try {
          // The page name gets ".html" added and is opened from the app's assets, for example
          // "help" becomes help.html.
          final String pageData = Utils.streamToString( HtmlPage.this.getAssets().open( page + HTML_EXTENSION ) );
          // The WebView is loaded on the UI thread, as the targeted SDK requires.
          runOnUiThread( new Runnable() {
            public void run() {
              // The asset base URL lets relative links and images in the page resolve against the
              // assets folder.
              getPageView().loadDataWithBaseURL( ASSET_PATH, pageData, "text/html", "UTF-8", null ); // our assets
            }
          } );
          // Blocks this worker thread until onPageFinished notifies, so onPostExecute only runs
          // after the page has rendered.
          wait();
        } catch ( IOException e ) {
          e.printStackTrace();
          page = null;
        } catch ( InterruptedException e ) {
          e.printStackTrace();
        }
      }
      // Returned even if waiting failed. Null, for a page not named or missing, closes the activity.
      return page;
    }

    @Override
    protected void onPostExecute( final String page ) {
      // Runs on the UI thread, so finish() is called from there.
      super.onPostExecute( page );

      if ( page == null )
        finish();
    }
  }

  /**
   * Calls from the page script run through this interface.
   */
  public interface JSHandler {
    void doAction( String act );

    void startBrowser( String actionParam );
  }
}
