package ui.base;

import androidx.fragment.app.Fragment;

/**
 * Adds no behavior of its own to Fragment.
 */
public class BaseFragment extends Fragment {
}
