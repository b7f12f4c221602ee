/*
 * Shows the user's profile and a menu of account actions, switching between a logged-in and a
 * logged-out layout based on the ThemeStore prefs. onCreateView binds every row to a method
 * reference; updateLoginState then shows or hides the member-only rows and, when logged in, calls
 * fetchProfile, whose ProfileTask stores the returned phone and names in the prefs and redraws
 * them through refreshUserInfo. The delete row opens a bottom sheet whose confirm button runs
 * deleteAccount, which posts to the server behind a blocking dialog and logs out on success. List
 * rows open fragments in the activity's R.id.fragment container on the back stack, and onResume
 * redraws after a login or edit made elsewhere.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fetch.ProfileTask;
import app.fetch.StatusTask;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.ProfileEditActivity;
import com.dorvaza.onlinemp3.SuggestionActivity;

import ir.ahangat.apk.R;

import java.util.Objects;

import listener.DeleteListener;
import app.listeners.ProfileListener;

import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.ThemeStore;

public class ProfileFragment extends Fragment {
    /**
     * Holds the login flag, user id and profile fields that this screen reads and writes.
     */
    ThemeStore userPrefs;
    ApiClient session;
    TextView favText, nameText, emailText, playlistText, suggestText, recentText, logoutText, deleteAccountText, downloadsText;
    ImageView editButton, deleteAccountIcon, suggestIcon, favIcon, profileImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        userPrefs = new ThemeStore(getActivity());
        session = new ApiClient(getActivity());

        profileImage = rootView.findViewById(R.id.iv_profile);
        editButton = rootView.findViewById(R.id.iv_prof_edit);
        nameText = rootView.findViewById(R.id.tv_prof_fname);
        emailText = rootView.findViewById(R.id.tv_prof_email);
        playlistText = rootView.findViewById(R.id.tv_prof_myplaylist);
        favText = rootView.findViewById(R.id.tv_prof_fav);
        suggestText = rootView.findViewById(R.id.tv_prof_suggest_song);
        logoutText = rootView.findViewById(R.id.tv_prof_logout);
        deleteAccountText = rootView.findViewById(R.id.tv_prof_delete_ac);
        downloadsText = rootView.findViewById(R.id.tv_prof_downloads);

        deleteAccountIcon = rootView.findViewById(R.id.iv_prof_delete_ac);
        suggestIcon = rootView.findViewById(R.id.iv_prof_suggest);
        favIcon = rootView.findViewById(R.id.iv_prof_fav);

        recentText = rootView.findViewById(R.id.tv_prof_recent);

        // Each row calls a private method through a method reference that receives the clicked
        // View, which none of those methods reads.
        editButton.setOnClickListener(this::openProfileEdit);

        playlistText.setOnClickListener(this::openPlaylists);

        favText.setOnClickListener(this::openFavourites);

        downloadsText.setOnClickListener(this::openDownloads);

        recentText.setOnClickListener(this::openRecentlyPlayed);

        suggestText.setOnClickListener(this::openSuggestion);

        logoutText.setOnClickListener(this::logout);

        deleteAccountText.setOnClickListener(this::onDeleteClick);

        // Runs only after every view is bound, since it sets their text and visibility.
        updateLoginState();

        return rootView;
    }

    private void deleteAccount() {
        if (session.isNetworkAvailable()) {

            // Not cancelable, so the user stays on this screen until the result arrives; onResult
            // dismisses it first, whatever the outcome.
            ProgressDialog progressDialog = new ProgressDialog(requireContext());
            progressDialog.setMessage(getResources().getString(R.string.deleting));
            progressDialog.setCancelable(false);
            progressDialog.show();

            String url = "https://api.example/public/api/v1/account_delete";
            // Every request field is empty except the user id from userPrefs, so that id is the
            // only value this request carries.
            new StatusTask(new DeleteListener() {
                @Override
                public void onResult(String success, String status, String message) {
                    progressDialog.dismiss();
                    // A result arriving after the fragment has left its activity is dropped, since
                    // requireContext would fail; the next profile fetch ends a deleted session.
                    if (getActivity() == null) return;

                    // success is the request result and status the account answer: "1" with "1"
                    // deletes and logs out; "1" with another status shows the server's message;
                    // any other success value shows a generic server error.
                    if (success.equals("1")) {
                        if (status.equals("1")) {

                            Toast.makeText(requireContext(), getString(R.string.account_del_succ), Toast.LENGTH_SHORT).show();
                            session.logout(requireActivity(), userPrefs);

                        } else {
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {

                }
            }, session.buildRequest(url, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", userPrefs.getUserId(), "", null)).execute(url);
        } else {
            // Without network nothing is sent and no progress dialog is created.
            Toast.makeText(requireContext(), getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchProfile() {
        if (session.isNetworkAvailable()) {
            String url = "https://api.example/public/api/v1/profile";
            new ProfileTask(new ProfileListener() {
                @Override
                public void onEnd(String success, String status, String message, String email, String mobile, String fname, String mname, String lname) {

                    // A detached fragment drops the result, leaving the prefs unchanged.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            if (status.equals("1")) {
                                // The returned values are written to prefs before refreshUserInfo
                                // reads them back for display.
                                userPrefs.setPhone(mobile);
                                userPrefs.setFname(fname);
                                userPrefs.setMname(mname);
                                userPrefs.setLname(lname);

                                refreshUserInfo();
                            } else if (status.equals("-2")) {
                                session.showError(message);
                            } else {
                                // Any status other than "1" or "-2" on a successful request ends
                                // the session through session.logout.
                                session.logout(getActivity(), userPrefs);
                            }

                        } else if (success.equals("-2")) {
                            session.showError(message);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            }, session.buildRequest(url, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", userPrefs.getUserId(), "", null)).execute(url);
        } else {
            Toast.makeText(getActivity(), getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    // the logout bottom sheet layout is reused as the delete-account confirmation
    private void showDeleteAccountSheet() {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_logout, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(view);
        // The sheet container's own background is made transparent so only the inflated layout's
        // background is drawn.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
        // Buttons and texts are looked up through the dialog after show, from the layout set as
        // its content.
        MaterialButton btnLogout = dialog.findViewById(R.id.btn_bottom_logout);
        MaterialButton btnCancel = dialog.findViewById(R.id.btn_bottom_cancel);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        tv1.setText(getString(R.string.delete_ac));
        tv2.setText(getString(R.string.sure_delete_ac));
        // The logout button keeps its id but gets the delete label, and its click now confirms
        // deletion.
        btnLogout.setText(getString(R.string.delete));
        btnLogout.setOnClickListener(view1 -> confirmDelete(dialog, view1));
        btnCancel.setOnClickListener(view12 -> dismissSheet(dialog, view12));
    }

    private void updateLoginState() {
        // Logged in needs both the flag and a non-empty user id; a set flag with an empty id takes
        // the logged-out branch.
        if (userPrefs.isLogged() && !userPrefs.getUserId().equals("")) {
            logoutText.setText(getString(R.string.logout));

            editButton.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);

            deleteAccountText.setVisibility(View.VISIBLE);
            // findViewById on a view returns that view when the id is its own, so this sets the
            // icon's own visibility.
            deleteAccountIcon.findViewById(R.id.iv_prof_delete_ac).setVisibility(View.VISIBLE);

            suggestText.setVisibility(View.VISIBLE);
            suggestIcon.findViewById(R.id.iv_prof_suggest).setVisibility(View.VISIBLE);

            favText.setVisibility(View.VISIBLE);
            favIcon.findViewById(R.id.iv_prof_fav).setVisibility(View.VISIBLE);

            nameText.setText(userPrefs.getName());
            emailText.setText(userPrefs.getEmail());

            // The stored name and email show at once; fetchProfile then updates them from the
            // server when network is available.
            fetchProfile();
        } else {
            // The same row reads as login here, and its click still goes to logout, which calls
            // handleLoginLogout.
            logoutText.setText(getString(R.string.login));

            editButton.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);

            deleteAccountText.setVisibility(View.GONE);
            deleteAccountIcon.findViewById(R.id.iv_prof_delete_ac).setVisibility(View.GONE);

            suggestText.setVisibility(View.GONE);
            suggestIcon.findViewById(R.id.iv_prof_suggest).setVisibility(View.GONE);

            favText.setVisibility(View.GONE);
            favIcon.findViewById(R.id.iv_prof_fav).setVisibility(View.GONE);
        }
    }

    private void openProfileEdit(View view) {
        // Same logged-in test as updateLoginState, plus a null check on userPrefs.
        if (userPrefs != null && userPrefs.isLogged() && !userPrefs.getUserId().equals("")) {
            Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_log), Toast.LENGTH_SHORT).show();
        }
    }

    private void openPlaylists(View view) {
        MyPlaylistFragment fragment = new MyPlaylistFragment();
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment to hide is chosen by position, getFragments().get(back stack entry count):
        // with no entries the first fragment is hidden, with one entry the second; this holds only
        // while fragments are added one per back stack entry, in order.
        ft.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
        ft.add(R.id.fragment, fragment, requireActivity().getString(R.string.myplaylist));
        ft.addToBackStack(requireActivity().getString(R.string.myplaylist));
        ft.commit();
        // The cast requires a MainActivity host, and requireNonNull throws if it has no action
        // bar; the bar gets the new screen's title and an up arrow.
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.myplaylist));
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void openFavourites(View view) {
        FavouritesFragment fragment = new FavouritesFragment();
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
        ft.add(R.id.fragment, fragment, requireActivity().getString(R.string.favourite));
        ft.addToBackStack(requireActivity().getString(R.string.favourite));
        ft.commit();
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.favourite));
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void openDownloads(View view) {
        // The downloads screen is a SongByCatFragment shown only when checkAccess passes for
        // AppConfig.downloadsAccess; otherwise the click does nothing here.
        if (session.checkAccess(AppConfig.downloadsAccess)) {
            SongByCatFragment fragment = new SongByCatFragment();
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
            ft.add(R.id.fragment, fragment, requireActivity().getString(R.string.downloads));
            ft.addToBackStack(requireActivity().getString(R.string.downloads));
            ft.commit();
            Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.downloads));
            Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    private void openRecentlyPlayed(View view) {
        // Recently played opens a LatestSongsFragment under the recently_played tag and title.
        LatestSongsFragment fragment = new LatestSongsFragment();
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.hide(requireActivity().getSupportFragmentManager().getFragments().get(requireActivity().getSupportFragmentManager().getBackStackEntryCount()));
        ft.add(R.id.fragment, fragment, requireActivity().getString(R.string.recently_played));
        ft.addToBackStack(requireActivity().getString(R.string.recently_played));
        ft.commit();
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(requireActivity().getString(R.string.recently_played));
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void openSuggestion(View view) {
        Intent intent = new Intent(getActivity(), SuggestionActivity.class);
        startActivity(intent);
    }

    private void confirmDelete(BottomSheetDialog dialog, View view1) {
        // The sheet closes before the delete starts, so the progress dialog is the only one on
        // screen.
        dialog.dismiss();
        deleteAccount();
    }

    /**
     * Static because it touches no fragment state; the clicked view is ignored.
     */
    private static void dismissSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private void logout(View view) {
        // Both the login and the logout labels lead here; only the label changes with
        // updateLoginState.
        session.handleLoginLogout();
    }

    /**
     * Redraws name and email from prefs, and loads the profile image with Picasso only when its
     * stored value is non-empty; an empty value leaves the image view as it was.
     */
    public void refreshUserInfo() {
        nameText.setText(userPrefs.getName());
        emailText.setText(userPrefs.getEmail());
        if (!userPrefs.getProfileImage().equals("")) {
            Picasso.get().load(userPrefs.getProfileImage()).into(profileImage);
        }
    }

    private void onDeleteClick(View view) {
        showDeleteAccountSheet();
    }

    @Override
    public void onResume() {
        if (userPrefs != null && userPrefs.isLogged()) {
            // the email row is hidden while logged out, so a login made elsewhere needs a refresh
            if (emailText != null && emailText.getVisibility() == View.GONE) {
                updateLoginState();
            }
        }
        // The shared flag is cleared before the redraw, so one edit triggers one refresh.
        if (AppConfig.profileUpdated) {
            AppConfig.profileUpdated = false;
            refreshUserInfo();
        }
        super.onResume();
    }
}
