package ui.base;

import androidx.fragment.app.z_2;

/**
 * Adds no behavior of its own to z_2.
 */
public class BaseFragment extends z_2 {
}
