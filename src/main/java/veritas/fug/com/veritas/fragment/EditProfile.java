package veritas.fug.com.veritas.fragment;

import androidx.fragment.app.Fragment;

/**
 * No fields or views, only the public no-argument constructor the framework needs to recreate it.
 */
public class EditProfile extends Fragment {


    public EditProfile() {
        // Required empty public constructor
    }
}
