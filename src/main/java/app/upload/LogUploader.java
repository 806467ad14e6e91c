package app.upload;

import app.util.Constants;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.Utils;
import app.core.UploadParams;

import android.os.AsyncTask;
import android.os.Build;

import app.config.ConfigStore;
import app.crypto.CryptoUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Send the log locally through HTTP service
 */
public class LogUploader extends AsyncTask<Void, Void, Void> {

	/**
	 * log upload call back
	 */
	public UploadCallback uploadCallback;

	/**
	 * Boundary of the multipart body
	 */
	public final String BOUNDARY = UUID.randomUUID().toString();

	/**
	 * upload parameters
	 */
	public final UploadParams uploadParams = new UploadParams();

	/**
	 * constructed function
	 * 
	 * @param callback
	 *            the callback
	 */
	public LogUploader(UploadCallback callback) {

		this.uploadCallback = callback;
	}

	/**
	 * Get the upload domain in local ConfigStore
	 * 
	 * @return the upload domain
	 */
	public final String getUploadDomain() {

		String uploadDomainTemp = null;
		try {
			String conf = ConfigStore.getInstance().getCloudConf();
			if (Utils.isNotEmpty(conf)) {
				conf = CryptoUtil.decrypt(conf, DeviceInfo.getDeviceId());
				JSONObject cloudConf = new JSONObject(conf);

				if (cloudConf.has("u")) {
					JSONObject uploadConf = cloudConf.getJSONObject("u");
					if (uploadConf.has("lu")) {
						uploadDomainTemp = uploadConf.getString("lu");
					}
				}
			}
		} catch (Exception e) {
			Logger.logWarn("get Log upload domain error");
		}

		return uploadDomainTemp;
	}

	/**
	 * to http/https upload config
	 * 
	 * @param url
	 *            :the upload url of http
	 * @param method
	 *            :the http request method
	 * @param authToken
	 *            :the token from the upload parameters
	 * @param logFile
	 *            :the log file to upload
	 * @return : return the httpurl connection
	 */
	public final HttpURLConnection openConnection(URL url, String method, String authToken, File logFile)
			throws IOException {

		HttpURLConnection conn = null;
		Logger.logInfo("post log url.getProtocol: " + url.getProtocol());

		if ("https".equals(url.getProtocol())) {

			try {

				conn = (HttpsURLConnection) url.openConnection();

			} catch (Exception e) {
				Logger.logError("getConnect error: ", e);
			}

		} else {
			conn = (HttpURLConnection) url.openConnection();
		}

		if (conn != null) {
			conn.setRequestMethod(method);
			conn.setDoOutput(uploadParams.getDoOutput());
			conn.setDoInput(true);
			conn.setUseCaches(false);

			conn.setRequestProperty("User-Agent", Build.MODEL);
			conn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");

			// Add the param: Charset, fileName
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("fileName", logFile.getName());
		}
		return conn;
	}

	/**
	 * Rename log file, adding the device id and time stamp into the log
	 * file name
	 * 
	 * @param logFileName
	 */
	public final String tagLogFile(String logFileName) {

		if (Utils.isNotEmpty(logFileName)) {

			File srcLogFile = new File(logFileName);
			String newLogFile = srcLogFile.getName();

			newLogFile = srcLogFile.getParent() + File.separator + newLogFile.substring(0, 5) + "_" + DeviceInfo.getDeviceId() + "_"
					+ DeviceInfo.getTimestamp() + "_" + newLogFile.substring(5);
			File dstLogFile = new File(newLogFile);

			if (srcLogFile.renameTo(dstLogFile)) {
				logFileName = newLogFile;
			}

		}else{
			logFileName = "";
		}
		return logFileName;
	}


	/**
	 * Rename the log file to the first five characters of its name followed by
	 * the last 18 characters
	 * 
	 * @return the new path of the log file
	 */
	public final String shortenLogFileName(String logFileName) {

		if (Utils.isNotEmpty(logFileName)) {

			File logFile = new File(logFileName);
			String fileName = logFile.getName();

			fileName = logFile.getParent() + File.separator + fileName.substring(0, 5) + fileName.substring(fileName.length() - 18);

			if (logFile.renameTo(new File(fileName))) {

				logFileName = fileName;
			}

		}else{
			logFileName = "";
		}
		return logFileName;

	}

	/**
	 * Upload the log file to the given domain
	 * 
	 * @param domain
	 */
	public final void upload(String domain) {

		DataOutputStream ds = null;
		HttpURLConnection conn = null;

		String path = tagLogFile(Logger.getLogFilePath());


		if (!Utils.isNotEmpty(path)) {
			return;
		}

		int timeConnectDelayed = 0;
		while (timeConnectDelayed == 0) {
			try {

				conn = openConnection(new URL(domain), "POST", uploadParams.getAuthToken(), new File(path));
				conn.setConnectTimeout(timeConnectDelayed == 0 ? 10000 : 20000);

				timeConnectDelayed++;
				ds = new DataOutputStream(conn.getOutputStream());
				File file = new File(path);
				if (!file.exists()) {
					return;
				}

				StringBuilder partHeader = new StringBuilder();

				partHeader.append("--").append(BOUNDARY).append("\r\n");
				partHeader.append("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"").append(file.getName()).append("\"").append("\r\n");
				partHeader.append("Content-Type: application/octet-stream; charset=UTF-8").append("\r\n");
				partHeader.append("\r\n");

				ds.write(partHeader.toString().getBytes());
				try (DataInputStream inputStream = new DataInputStream(new FileInputStream(file))) {
					int bytes = 0;
					byte[] bufferOut = new byte[1024];

					while ((bytes = inputStream.read(bufferOut)) != -1) {
						ds.write(bufferOut, 0, bytes);
					}
				}

				ds.write("\r\n".getBytes());
				ds.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());

				ds.flush();
				ds.close();

				
				int res = conn.getResponseCode();

				if (res == HttpURLConnection.HTTP_NOT_FOUND || res == HttpURLConnection.HTTP_INTERNAL_ERROR) {

					if (timeConnectDelayed > 0) {
						path = shortenLogFileName(path);
						callUploadBack(path, false);
					}

				} else {
					Logger.logInfo("send log success");
									
					// Notify upload status
					callUploadBack(path, true);
					file.delete();

					break;
				}

				conn.disconnect();

			} catch (final ConnectException e) {

				if (timeConnectDelayed > 0) {
					path = shortenLogFileName(path);
					// Notify upload status
					callUploadBack(path, false);
				}
				Logger.logError("post log ConnectException error: ", e);

			} catch (final SocketException e) {

				if (timeConnectDelayed > 0) {

					path = shortenLogFileName(path);
					// Notify upload status
					callUploadBack(path, false);
				}
				Logger.logError("post log SocketException error: ", e);

			} catch (Exception e) {

				if (timeConnectDelayed > 0) {

					// Notify upload status
					callUploadBack(shortenLogFileName(path), false);
				}
				Logger.logError("post log Exception error: ", e);

				shortenLogFileName(path);

				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

	}

	/**
	 * Callback upload event to object
	 * 
	 * @param path
	 */
	public final void callUploadBack(String path, boolean isSuccess) {
		if (uploadCallback != null) {
			uploadCallback.onUploadResult(path, isSuccess);
		}
	}

	@Override
	public Void doInBackground(Void... params) {

		String defaultDomainTemp = Constants.defaultDomain;
		String uploadDomain = getUploadDomain();

		if (Utils.isNotEmpty(uploadDomain)) {
			defaultDomainTemp = uploadDomain;
		}

		String oaid = DeviceInfo.getOaid();
		if (Utils.isNotEmpty(oaid)) {
			// The OAID goes with the upload as a query parameter.
			defaultDomainTemp = defaultDomainTemp + (defaultDomainTemp.contains("?") ? "&" : "?") + "oaid=" + oaid;

		}

		if (Utils.isNotEmpty(defaultDomainTemp)) {

			upload(defaultDomainTemp);
		}

		return null;
	}
}
