/*
 * Hosts two wallet pages in a ViewPager whose tabs take their labels from the adapter's
 * getPageTitle. The adapter is tied to the child fragment manager and creates each page only when
 * that position is first needed.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvemex.mba.orangetravels.R;

/**
 * BaseActivity's wallet tab: two pages, "Add Money" (WalletFragment, recharge through the
 * gateway) and "Statement" (TransactionHistoryFragment, the wallet transactions).
 */
public class WalletFragment2 extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_tabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // Uses the child fragment manager because both pages are nested inside this fragment.
        viewPager.setAdapter(new WalletPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * The plain FragmentPagerAdapter(fm) constructor keeps the setUserVisibleHint calls that
     * TransactionHistoryFragment waits for before loading the statement.
     */
    static class WalletPagerAdapter extends FragmentPagerAdapter {
        WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the statement page. getCount limits positions to 0
            // and 1, and getPageTitle follows the same split.
            return position == 0 ? new WalletFragment() : new TransactionHistoryFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Add Money" : "Statement";
        }
    }
}
