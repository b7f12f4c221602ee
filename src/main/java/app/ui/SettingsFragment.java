/*
 * Builds the settings screen: it reads the stored notification flag and theme mode into the switch
 * and labels, then wires each row to its action. Those actions are push opt-in and opt-out, the
 * permission request, about, rating, sharing and more apps. The theme row opens a bottom sheet:
 * showThemeDialog loads the stored mode into the shared themeMode field, radio changes overwrite
 * it, and Save passes it to saveTheme. saveTheme stores the mode, updates the label and applies
 * the night mode, while Cancel only closes the sheet. Content pages from AppConfig.pages are
 * listed when there are any.
 */
package app.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.dorvaza.onlinemp3.AboutActivity;

import app.adapters.PagesAdapter;
import ir.ahangat.apk.R;
import push.PushService;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.ThemeStore;

public class SettingsFragment extends Fragment {

    ThemeStore themeStore;
    ApiClient prefs;
    RecyclerView pagesList;
    PagesAdapter pagesAdapter;
    ConstraintLayout themeLayout;
    LinearLayout notiPermissionLayout;
    SwitchCompat notiSwitch;
    ImageView themeIcon;
    TextView aboutText, moreAppsText, rateAppText;
    TextView shareAppText, themeText, notiPermissionText;
    /**
     * Initial switch state, read from themeStore when the view is built.
     */
    Boolean notiEnabled = Boolean.TRUE;
    /**
     * Theme choice being edited in the sheet ("on", "off" or "system"); only saveTheme stores it.
     */
    String themeMode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        themeStore = new ThemeStore(getActivity());
        prefs = new ApiClient(getActivity());
        notiEnabled = themeStore.isNotificationOn();
        themeMode = prefs.getThemeMode();

        themeLayout = view.findViewById(R.id.ll_theme);
        notiPermissionLayout = view.findViewById(R.id.ll_noti_per);
        pagesList = view.findViewById(R.id.rv_pages);
        notiSwitch = view.findViewById(R.id.switch_noti);
        themeIcon = view.findViewById(R.id.iv_theme);
        themeText = view.findViewById(R.id.tv_theme);
        rateAppText = view.findViewById(R.id.tv_rateapp);
        shareAppText = view.findViewById(R.id.tv_shareapp);
        moreAppsText = view.findViewById(R.id.tv_moreapp);
        aboutText = view.findViewById(R.id.tv_about);
        notiPermissionText = view.findViewById(R.id.tv_noti_permission);

        // The permission hint is shown only while notification permission is missing;
        // onRequestPermissionsResult hides it once it is granted.
        notiPermissionText.setVisibility(prefs.isNotificationPermissionGranted() ? View.GONE : View.VISIBLE);

        // This is set before the change listener is attached further down, so restoring the state
        // does not opt in or out again.
        notiSwitch.setChecked(notiEnabled);

        // theme preference
        if (prefs.isDarkMode()) {
            themeIcon.setImageResource(R.mipmap.mode_dark);
        } else {
            themeIcon.setImageResource(R.mipmap.mode_icon);
        }

        // The label follows the stored mode; any value other than on, off or system leaves the
        // layout's own text.
        switch (prefs.getThemeMode()) {
            case "on":
                themeText.setText(getString(R.string.dark));
                break;
            case "off":
                themeText.setText(getString(R.string.light));
                break;
            case "system":
                themeText.setText(getString(R.string.system_default));
                break;
        }

        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThemeDialog(SettingsFragment.this);
            }
        });

        notiPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is made only while the permission is still missing.
                if (!prefs.isNotificationPermissionGranted()) {
                    prefs.requestNotificationPermission();
                }
            }
        });

        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling changes the push subscription first and then stores the new flag in
                // themeStore.
                if (isChecked) {
                    PushService.getUser().getPushSubscription().optIn();
                } else {
                    PushService.getUser().getPushSubscription().optOut();
                }
                themeStore.setNotificationOn(isChecked);
            }
        });

        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(getActivity(), AboutActivity.class);
                startActivity(about);
            }
        });

        rateAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = requireActivity().getPackageName();
                // Opens the store app through the market: scheme. If no app handles it, the
                // ActivityNotFoundException falls back to the store web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        shareAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares a plain-text message of the app name followed by its store link, built
                // from this package name.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                final String appPackageName = requireActivity().getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + appPackageName);
                startActivity(sendIntent);
            }
        });

        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
                startActivity(intent);
            }
        });

        tintSwitch();

        // The pages list gets a layout manager and adapter only when there are pages; otherwise it
        // stays empty.
        if (AppConfig.pages.size() > 0) {
            pagesList.setLayoutManager(new LinearLayoutManager(getActivity()));
            pagesAdapter = new PagesAdapter(getActivity(), AppConfig.pages);
            pagesList.setAdapter(pagesAdapter);
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first requested permission is checked. A notifications result other than denied
        // hides the hint, while a denial leaves it visible.
        if (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                notiPermissionText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colors the switch by checked state. Each row of states pairs with the same index in thumb
     * and track, so index 0 is unchecked (the negated state_checked) and index 1 is checked.
     */
    private void tintSwitch() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };

        int[] thumb = {
                ContextCompat.getColor(requireActivity(), R.color.switch_thumb_disable),
                ContextCompat.getColor(requireActivity(), R.color.primary)
        };

        // The track uses one color for both states, so only the thumb shows the change.
        int[] track = {
                ContextCompat.getColor(requireActivity(), R.color.black40_dark),
                ContextCompat.getColor(requireActivity(), R.color.black40_dark)
        };

        DrawableCompat.setTintList(
                DrawableCompat.wrap(notiSwitch.getThumbDrawable()),
                new ColorStateList(states, thumb));
        DrawableCompat.setTintList(
                DrawableCompat.wrap(notiSwitch.getTrackDrawable()),
                new ColorStateList(states, track));
    }

    /**
     * Persists themeMode, mirrors it on the label and closes the sheet, then applies the night
     * mode read back from themeStore. setDefaultNightMode has AppCompat apply the mode to running
     * activities, which may recreate this screen.
     */
    private void saveTheme(BottomSheetDialog bottomSheetDialog, View view) {
        themeStore.setThemeMode(themeMode);

        switch (themeMode) {
            case "on":
                themeText.setText(getResources().getString(R.string.dark));
                break;
            case "off":
                themeText.setText(getResources().getString(R.string.light));
                break;
            case "system":
                themeText.setText(getResources().getString(R.string.system_default));
                break;
        }
        bottomSheetDialog.dismiss();

        switch (themeStore.getThemeMode()) {
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "off":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "on":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    /**
     * The sheet is built and shown before its views are looked up; the radio group and buttons
     * come from the sheet's content.
     */
    private void showThemeDialog() {
        View modalbottomsheet = getLayoutInflater().inflate(R.layout.layout_bottom_theme, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogStyle);
        dialog.setContentView(modalbottomsheet);
        dialog.show();

        RadioGroup themeSegment = dialog.findViewById(R.id.rg_theme);
        MaterialButton cancelBtn = dialog.findViewById(R.id.btn_theme_cancel);
        MaterialButton saveBtn = dialog.findViewById(R.id.btn_theme_save);

        // A choice an earlier sheet left unsaved (Cancel, or swiped away) is dropped.
        themeMode = themeStore.getThemeMode();
        // Radio children are selected by index (0 system, 1 light, 2 dark), the order this code
        // expects in layout_bottom_theme.
        switch (themeStore.getThemeMode()) {
            case "system":
                themeSegment.check(themeSegment.getChildAt(0).getId());
                break;
            case "off":
                themeSegment.check(themeSegment.getChildAt(1).getId());
                break;
            case "on":
                themeSegment.check(themeSegment.getChildAt(2).getId());
                break;
        }

        // The listener is attached after the initial check, so preselecting the stored mode does
        // not fire it. A checkedId of -1 (group cleared) leaves themeMode unchanged.
        themeSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MaterialRadioButton rb = group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    if (checkedId == R.id.rb_system_them)
                        themeMode = "system";
                    else if (checkedId == R.id.rb_light_them)
                        themeMode = "off";
                    else if (checkedId == R.id.rb_dark_them)
                        themeMode = "on";
                }
            }
        });

        // Cancel only closes the sheet; nothing is stored or applied.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet(dialog, v);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTheme(dialog, v);
            }
        });
    }

    private static void dismissSheet(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Static entry used by the theme row's click listener; it forwards to the instance's
     * showThemeDialog.
     */
    static void openThemeDialog(SettingsFragment settingsFragment) {
        settingsFragment.showThemeDialog();
    }
}
