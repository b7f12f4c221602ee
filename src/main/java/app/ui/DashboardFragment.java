/*
 * Hosts the main screen's bottom navigation and a floating button that opens a bottom sheet of
 * shortcuts. Picking a navigation item calls showFragment, which puts a new Home, Profile,
 * Settings or Latest fragment in the fragment_dash area and sets the action bar title; Home is
 * shown when the view is created. The sheet's Artist, Albums, playlist and Categories entries
 * dismiss it, detach the fragment at index backStackEntryCount of the parent manager, add the new
 * fragment in R.id.fragment with a back-stack entry and turn on the Up arrow. The library entry
 * and the sheet's close button do no fragment work.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;

import ir.ahangat.apk.R;

import java.util.Objects;

import utils.ApiClient;

public class DashboardFragment extends Fragment {

    ApiClient controller;
    /**
     * Reassigned each time the view is created.
     */
    public BottomNavigationView bottomNavigation;
    /**
     * Opens the shortcut sheet on each tap.
     */
    FloatingActionButton fabLibrary;

    /**
     * The parent manager captured in onCreateView; showFragment uses it, so that method works only
     * once the view has been created.
     */
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Lets this fragment take part in building the options menu.
        setHasOptionsMenu(true);

        fragmentManager = getParentFragmentManager();

        controller = new ApiClient(getActivity());

        bottomNavigation = view.findViewById(R.id.bottomNavigationView);
        fabLibrary = view.findViewById(R.id.fab_home_library);

        HomeFragment homeFragment = new HomeFragment();
        // Home fills the dashboard on every view creation, before any navigation item is picked.
        showFragment(homeFragment, getString(R.string.home));

        bottomNavigation.setOnItemSelectedListener(this::onNavItemSelected);
        fabLibrary.setOnClickListener(this::onFabClicked);

        return view;
    }

    /**
     * Returns true for any id, so the tapped item shows as selected; an id not listed changes no
     * fragment.
     */
    private boolean onNavItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();

        if (itemId == R.id.nav_bottom_home) {
            HomeFragment homeFragment = new HomeFragment();
            showFragment(homeFragment, getString(R.string.home));

        } else if (itemId == R.id.nav_bottom_profile) {
            ProfileFragment profileFragment = new ProfileFragment();
            showFragment(profileFragment, getString(R.string.profile));

        } else if (itemId == R.id.nav_bottom_setting) {
            SettingsFragment settingsFragment = new SettingsFragment();
            showFragment(settingsFragment, getString(R.string.settings));

        } else if (itemId == R.id.nav_bottom_latest) {
            LatestFragment latestFragment = new LatestFragment();
            showFragment(latestFragment, getString(R.string.latest));

        }
        return true;
    }

    /**
     * A search title stacks the new fragment over the current one so Back returns to it. Any other
     * title replaces the fragment_dash content with no back-stack entry, so switching tabs does
     * not add to the Back history.
     */
    public void showFragment(Fragment fragment, String title) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (title.equals(getString(R.string.search))) {

            // The topmost fragment is assumed to sit at index backStackEntryCount.
            transaction.detach(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));
            transaction.add(R.id.fragment_dash, fragment, title);
            transaction.addToBackStack(title);
        } else {
            transaction.replace(R.id.fragment_dash, fragment, title);
        }
        transaction.commit();

        // The host must be MainActivity, or the cast throws.
        AppCompatActivity activity = (MainActivity) requireActivity();
        // requireNonNull throws if the activity has no action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(title);
    }

    private void onFabClicked(View v) {
        showOptionsSheet();

    }

    private void showOptionsSheet() {

        View viewMain = getLayoutInflater().inflate(R.layout.layout_bottomsheet_main, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(viewMain);
        // Clears the default background of the sheet's container view.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        dialog.show();

        // These lookups return null if the inflated sheet layout lacks an id, and setting a
        // listener on that would throw, so the layout must hold all six views.
        TextView tvArtist = dialog.findViewById(R.id.tv_option_artist);
        TextView tvAlbum = dialog.findViewById(R.id.tv_option_albums);
        TextView tvPlaylist = dialog.findViewById(R.id.tv_option_playlist);
        TextView tvCategory = dialog.findViewById(R.id.tv_option_cat);
        TextView tvLibrary = dialog.findViewById(R.id.tv_option_music_lib);
        FloatingActionButton fabClose = dialog.findViewById(R.id.fab_options_close);

        // Each listener is given the dialog so the chosen action can dismiss it before it
        // navigates.
        tvArtist.setOnClickListener(view -> openArtistScreen(dialog, view));

        tvAlbum.setOnClickListener(view -> openAlbumScreen(dialog, view));

        tvPlaylist.setOnClickListener(view -> openPlaylistScreen(dialog, view));

        tvCategory.setOnClickListener(view -> openCategoryScreen(dialog, view));

        tvLibrary.setOnClickListener(view -> openOfflineMusic(dialog, view));

        fabClose.setOnClickListener(view -> dismissSheet(dialog, view));

    }

    /**
     * Static because it uses no fragment state, only the dialog.
     */
    private static void dismissSheet(BottomSheetDialog dialog, View view) {

        dialog.dismiss();

    }

    /**
     * Dismisses the sheet first, then pushes ArtistFragment into R.id.fragment rather than the
     * fragment_dash area used by showFragment.
     */
    private void openArtistScreen(BottomSheetDialog dialog, View view) {

        dialog.dismiss();

        ArtistFragment artistFragment = new ArtistFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // With an empty back stack this detaches getFragments().get(0); after one of these pushes
        // it detaches get(1).
        transaction.detach(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, artistFragment, getString(R.string.artist));
        transaction.addToBackStack(getString(R.string.artist));
        transaction.commit();

        AppCompatActivity activity = (MainActivity) requireActivity();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(getString(R.string.artist));
        AppCompatActivity appCompatActivity = (MainActivity) requireActivity();
        // The Up arrow shows that the new screen sits on the back stack over the dashboard.
        Objects.requireNonNull(appCompatActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Same push as openArtistScreen, for AlbumsFragment under the albums title and tag.
     */
    private void openAlbumScreen(BottomSheetDialog dialog, View view) {

        dialog.dismiss();

        AlbumsFragment albumsFragment = new AlbumsFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.detach(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, albumsFragment, getString(R.string.albums));
        transaction.addToBackStack(getString(R.string.albums));
        transaction.commit();

        AppCompatActivity activity = (MainActivity) requireActivity();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(getString(R.string.albums));
        AppCompatActivity appCompatActivity = (MainActivity) requireActivity();
        Objects.requireNonNull(appCompatActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Same push, for ServerAlbumsFragment under the playlist title and tag.
     */
    private void openPlaylistScreen(BottomSheetDialog dialog, View view) {

        dialog.dismiss();

        ServerAlbumsFragment playlistFragment = new ServerAlbumsFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.detach(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, playlistFragment, getString(R.string.playlist));
        transaction.addToBackStack(getString(R.string.playlist));
        transaction.commit();

        AppCompatActivity activity = (MainActivity) requireActivity();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(getString(R.string.playlist));
        AppCompatActivity appCompatActivity = (MainActivity) requireActivity();
        Objects.requireNonNull(appCompatActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Same push, for CategoriesFragment; it gets no arguments, so it runs in its paged category
     * mode.
     */
    private void openCategoryScreen(BottomSheetDialog dialog, View view) {

        dialog.dismiss();

        CategoriesFragment categoryFragment = new CategoriesFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.detach(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, categoryFragment, getString(R.string.categories));
        transaction.addToBackStack(getString(R.string.categories));
        transaction.commit();

        AppCompatActivity activity = (MainActivity) requireActivity();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(getString(R.string.categories));
        AppCompatActivity appCompatActivity = (MainActivity) requireActivity();
        Objects.requireNonNull(appCompatActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Starts OfflineMusicActivity in place of a fragment change, so the back stack and action bar
     * stay as they were.
     */
    private void openOfflineMusic(BottomSheetDialog dialog, View view) {

        dialog.dismiss();

        Intent intent = new Intent(requireActivity(), OfflineMusicActivity.class);
        startActivity(intent);

    }
}
