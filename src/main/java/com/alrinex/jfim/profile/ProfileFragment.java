/*
 * Inflates the profile tab's binding in onCreateView and asks its profileView to refresh the user
 * info on every onResume.
 */
package com.alrinex.jfim.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrinex.jfim.databinding.ProfileFragmentBinding;

/** The profile tab: holds {@link UserLayout} and reloads the user's detail each time it shows. */
public class ProfileFragment extends Fragment {

    private ProfileFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ProfileFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, not just the first time it shows.
        binding.profileView.refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be freed while the fragment lives
        // on; onCreateView sets it again.
        binding = null;
    }
}
