package com.lansanex.consumer.guard.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.util.ObjectFileUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EmailFindPasswordFragment extends BaseFragment implements View.OnClickListener {

	private TextView descView;
	private String mailDomain;

	private List mailProviders;

	/**
	 * Returns the first provider entry that contains the domain as a substring, or null when the
	 * list failed to load or nothing matches.
	 */
	private String findMatchingEntry(String s) {
		if (mailProviders != null) {
			for (int i = 0; i < mailProviders.size(); i++) {
				if (((String) mailProviders.get(i)).contains(s)) {
					String s1 = (String) mailProviders.get(i);
					return s1;
				}
			}

		}
		return null;
	}

	/**
	 * Reads a comma-separated list from the assets file; returns null if the file can't be read,
	 * so the button then does nothing.
	 */
	private List loadMailProviders() {
		String s = null;
		try {
			s = ObjectFileUtils.readText(getResources()
					.getAssets().open("match_emial"));
			if (s != null) {
				List list = Arrays.asList(s.split(","));
				return list;
			}
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		return null;
	}

	private void openUrl(String s) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(s));
		startActivity(intent);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.find_password);
		String s = getArguments().getString("email");
		mailDomain = s.substring(1 + s.lastIndexOf("@"), s.lastIndexOf("."));
		int atIndex = s.lastIndexOf("@");
		String s1 = s;
		// mask the local part between its first two characters and its last one
		if (-1 + atIndex > 2)
			s1 = s.substring(0, 2) + "******" + s.substring(-1 + atIndex);
		String s2;
		s2 = getString(R.string.mail_desc, new Object[] { s1 });
		descView.setText(s2);
		mailProviders = loadMailProviders();
	}

	public void onClick(View v) {
		// mailProviders stays null until onActivityCreated runs, so a click before that finds no
		// match.
		String s = findMatchingEntry(mailDomain);
		if (s != null)
			openUrl((new StringBuilder("http://")).append(s).toString());
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_email, null);
		descView = (TextView) view.findViewById(R.id.tv_desc);
		((Button) view.findViewById(R.id.btn_login_mail))
				.setOnClickListener(this);
		return view;
	}
}
