/*
 * Empty androidx Fragment subclass that declares no members of its own.
 */
package com.mellanix.base.utils;

import androidx.fragment.app.Fragment;

public class TcPermissionFragment extends Fragment {
}
