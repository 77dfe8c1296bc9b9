package com.jaldedex.set4sport;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the feedback and the mailing list forms, which share their ids: required name and email
 * and, for feedback, the message in input, each with an asterisk shown while it is empty; a submit
 * button; and a response frame that takes the form's place once the server has answered. The
 * server is the preference "server_url".
 */
public class FormSender {
	private static final String DEFAULT_SERVER = "http://media.example/set4sportapp/";

	private final Handler _handler = new Handler();
	private View _form;
	private String _page;

	/**
	 * page is the server's page for this form, "feedback" or "mailing_list".
	 */
	public FormSender(View form, String page) {
		_form = form;
		_page = page;
		_form.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_send();
			}
		});
	}

	private void _send() {
		StringBuilder body = new StringBuilder();
		// Every field is checked, so that each empty one shows its asterisk.
		boolean complete = _addField(R.id.name, R.id.name_asterix, "name", body);
		complete &= _addField(R.id.email, R.id.email_asterix, "email", body);
		complete &= _addField(R.id.input, R.id.input_asterix, "message", body);
		if (!complete)
			return;

		final String url = PreferenceManager.getDefaultSharedPreferences(_form.getContext())
				.getString("server_url", DEFAULT_SERVER) + _page;
		final String form = body.toString();
		new Thread() {
			public void run() {
				try {
					final String reply = _post(url, form);
					_handler.post(new Runnable() {
						public void run() {
							((TextView) _form.findViewById(R.id.response)).setText(reply);
							_form.findViewById(R.id.form_frame).setVisibility(View.GONE);
							_form.findViewById(R.id.response_frame).setVisibility(View.VISIBLE);
						}
					});
				} catch (IOException e) {
					_handler.post(new Runnable() {
						public void run() {
							Toast.makeText(_form.getContext(), "Sending failed, please try again later",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Adds a field of the layout to the form body. Returns false when it is left empty; a field
	 * that the layout lacks is no fault.
	 */
	private boolean _addField(int id, int asterisk, String name, StringBuilder body) {
		TextView field = (TextView) _form.findViewById(id);
		if (field == null)
			return true;
		String value = field.getText().toString().trim();
		_form.findViewById(asterisk).setVisibility(value.length() == 0 ? View.VISIBLE : View.INVISIBLE);
		try {
			body.append(body.length() == 0 ? "" : "&").append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return value.length() > 0;
	}

	private static String _post(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("server answered " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
			return reply.toString("UTF-8").trim();
		} finally {
			connection.disconnect();
		}
	}
}
