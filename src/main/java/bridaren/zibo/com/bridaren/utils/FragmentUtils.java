/*
 * Puts fragments into a container view in one of two ways. switchFragment hides and shows
 * instances that stay added. replaceFragment swaps the container's content for a new instance.
 * Both tag a fragment with its class name, and switchFragment looks a fragment up again by that
 * tag, so a class added once is reused rather than created again. newFragment builds every new
 * instance through the no-argument constructor.
 */
package bridaren.zibo.com.bridaren.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows fragments in a container. Fragments are tagged with their class name, so a fragment
 * shown once is found again and reused.
 */
public class FragmentUtils {

    /**
     * Hides current and shows the fragment of the given class, adding it on first use.
     */
    public static Fragment switchFragment(FragmentManager fm, int containerId, Fragment current, Class<? extends Fragment> clazz, Bundle args) {
        String tag = clazz.getName();
        Fragment target = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // When the requested fragment is already the current one, it stays visible instead of
        // being hidden and shown in the same transaction.
        if (current != null && current != target) {
            transaction.hide(current);
        }
        // args reach only a newly created instance; a reused fragment keeps the arguments it was
        // created with.
        if (target == null) {
            target = newFragment(clazz, args);
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        // Commits even after the activity has saved its state; the change is then lost if the
        // activity is recreated from that state.
        transaction.commitAllowingStateLoss();
        // Callers pass this back as current on the next switch.
        return target;
    }

    /**
     * Puts a new fragment of the given class in the container in place of what it held.
     */
    public static Fragment replaceFragment(FragmentManager fm, int containerId, Class<? extends Fragment> clazz, Bundle args, boolean addToBackStack) {
        Fragment fragment = newFragment(clazz, args);
        // replace removes every fragment in the container, including the ones switchFragment kept
        // there hidden.
        FragmentTransaction transaction = fm.beginTransaction().replace(containerId, fragment, clazz.getName());
        if (addToBackStack) {
            transaction.addToBackStack(clazz.getName());
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    private static Fragment newFragment(Class<? extends Fragment> clazz, Bundle args) {
        try {
            // Needs a public no-argument constructor; a class without one fails here.
            Fragment fragment = clazz.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            // Rethrown as an unchecked exception with the class name as its message.
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }
}
