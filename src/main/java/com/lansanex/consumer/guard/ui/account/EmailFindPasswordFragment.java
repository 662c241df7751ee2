/*
 * Shows a masked version of the "email" argument and a button that opens the web mail site for its
 * domain. onActivityCreated extracts the domain, fills the description and loads a comma-separated
 * provider list from an asset. onClick looks up the first provider entry containing the domain and
 * opens it as an http URL.
 */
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
	 * Substring match, so the first entry that contains the domain anywhere wins; returns null if
	 * the list failed to load or nothing matches.
	 */
	private String findMatchingEntry(String domain) {
		if (mailProviders != null) {
			for (int i = 0; i < mailProviders.size(); i++) {
				if (((String) mailProviders.get(i)).contains(domain)) {
					return (String) mailProviders.get(i);
				}
			}

		}
		return null;
	}

	/**
	 * Returns null when the asset cannot be opened or yields no text.
	 */
	private List loadMailProviders() {
		String text = null;
		try {
			text = ObjectFileUtils.readText(getResources()
					.getAssets().open("match_emial"));
			if (text != null) {
				return Arrays.asList(text.split(","));
			}
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		return null;
	}

	private void openUrl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.find_password);
		String email = getArguments().getString("email");
		mailDomain = email.substring(1 + email.lastIndexOf("@"), email.lastIndexOf("."));
		int atIndex = email.lastIndexOf("@");
		String maskedEmail = email;
		// mask the local part between its first two characters and its last one
		if (-1 + atIndex > 2)
			maskedEmail = email.substring(0, 2) + "******" + email.substring(-1 + atIndex);
		descView.setText(getString(R.string.mail_desc, new Object[] { maskedEmail }));
		mailProviders = loadMailProviders();
	}

	/**
	 * Clicks do nothing when no provider entry matches.
	 */
	public void onClick(View v) {
		String mailHost = findMatchingEntry(mailDomain);
		if (mailHost != null)
			openUrl((new StringBuilder("http://")).append(mailHost).toString());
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
