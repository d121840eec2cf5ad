/*
 * Builds the settings screen from R.xml.preferences. The version entry shows "versionName
 * (versionCode)", and the last_dimple entry shows the serial of the last tag uid, refreshed both
 * on create and on resume. onPreferenceTreeClick dispatches on the preference key: it opens the
 * homepage, clears the tag database, counts version taps toward toggling a "dev" flag, shows the
 * tag-format dialog, or copies the shown serial to the clipboard. Every click except homepage then
 * falls through to the superclass.
 */
package io.dimple.app.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.util.TagSerialStore;
import io.dimple.app.util.ToastHelper;
import io.dimple.s.tag.db.TagDatabase;

public class SettingsFragment extends PreferenceFragment {
	/**
	 * Counts down once per tap on the version entry. The 4th tap (count 3) shows a warning toast,
	 * and the 7th (count 0) toggles the flag. The count is never reset, so taps after the 7th only
	 * drive it below zero without effect.
	 */
	int versionTapCount = 7;
	/**
	 * Cached so the clipboard copy matches the summary on screen.
	 */
	String lastDimpleSummary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		try {
			PackageInfo packageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			String myVersionName = packageInfo.versionName
					+ " (" + packageInfo.versionCode + ")";
			Preference myPref = findPreference("version");
			myPref.setSummary(myVersionName);
		} catch (PackageManager.NameNotFoundException ignore) { }

		TagSerialStore tagSerialStore = new TagSerialStore(getActivity());
		lastDimpleSummary = tagSerialStore.getSerial(tagSerialStore.getLastTagUid());

		Preference myPref = findPreference("last_dimple");
		myPref.setSummary(lastDimpleSummary);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Preferences without a key go straight to the superclass.
		if (preference.hasKey()) {
			if (preference.getKey().equals("homepage")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://acme.example"));
				startActivity(intent);
				// Only this branch returns true directly; the others fall through to super.
				return true;
			} else if (preference.getKey().equals("clear_store")) {
				TagDatabase tagStore = new TagDatabase(getActivity());
				tagStore.clearTags();
				ToastHelper.makeToast(getActivity(), getActivity().getString(R.string.pref_data_cleared), Toast.LENGTH_SHORT).show();
			} else if (preference.getKey().equals("version")) {
				// tapping the version repeatedly toggles the developer mode
				versionTapCount--;
				if (versionTapCount == 3) {
					ToastHelper.makeToast(getActivity(), "Dave, stop. Stop, will you? Stop, Dave. Will you stop Dave? Stop, Dave.",
							Toast.LENGTH_SHORT).show();
				}
				if (versionTapCount == 0) {
					// The flag lives under key "dev" in a private preferences file also named
					// "dev" and defaults to false. Each branch writes the inverse with commit(),
					// which writes synchronously, before finishing the host activity.
					SharedPreferences devPrefs = getActivity().getSharedPreferences("dev",
							Context.MODE_PRIVATE);
					boolean dev = devPrefs.getBoolean("dev", false);
					if (dev) {
						ToastHelper.makeToast(getActivity(), "Dave, this conversation can serve no purpose anymore. Goodbye.",
								Toast.LENGTH_LONG).show();
						getActivity().getSharedPreferences("dev", Context.MODE_PRIVATE).edit().putBoolean("dev", false).commit();
						getActivity().finish();
					} else {
						ToastHelper.makeToast(getActivity(), "Just what do you think you're doing, Dave?", Toast.LENGTH_LONG).show();
						getActivity().getSharedPreferences("dev", Context.MODE_PRIVATE).edit().putBoolean("dev", true).commit();
						getActivity().finish();
					}
				}
			} else if ("format_tags".equals(preference.getKey())) {
				ResetDialogFragment dialog = new ResetDialogFragment();
				dialog.show(getFragmentManager(), "format_dialog");
			} else if ("last_dimple".equals(preference.getKey())) {
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// ClipData label for the copied serial text.
				ClipData clip = ClipData.newPlainText("Acme", lastDimpleSummary);
				clipboard.setPrimaryClip(clip);
				ToastHelper.makeToast(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onResume() {
		super.onResume();

		TagSerialStore tagSerialStore = new TagSerialStore(getActivity());
		// Re-read on resume so the summary and the cached copy text reflect a tag scanned while
		// this screen was away.
		lastDimpleSummary = tagSerialStore.getSerial(tagSerialStore.getLastTagUid());

		Preference myPref = findPreference("last_dimple");
		myPref.setSummary(lastDimpleSummary);
	}
}
