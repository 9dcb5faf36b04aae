/*
 * Fills the about screen with the app's details from static Setting fields, one text view each,
 * under a toolbar titled with the about string. Only the description is parsed as HTML, in compact
 * mode, so its markup shows as formatted text instead of raw tags.
 */
package lantevik.online.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import lantevik.online.live.R;
import lantevik.online.live.utils.Setting;

public class AboutActivity extends SubScreenActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(getString(R.string.about));

        setText(R.id.tv_about_name, Setting.appname);
        setText(R.id.tv_about_version, Setting.appversion);
        setText(R.id.tv_about_author, Setting.appauthor);
        setText(R.id.tv_about_contact, Setting.appcontact);
        setText(R.id.tv_about_email, Setting.email);
        setText(R.id.tv_about_website, Setting.website);
        setText(R.id.tv_about_developer, Setting.developedby);
        setText(R.id.tv_about_desc, HtmlCompat.fromHtml(Setting.desc, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    /**
     * The found view is cast to TextView, so each id passed here must name a TextView in
     * activity_about.
     */
    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
