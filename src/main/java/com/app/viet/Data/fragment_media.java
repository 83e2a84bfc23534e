/*
 * Plays one audio URL with a play/pause button and a seek bar. When appInfo.USING_STREAMING_AUDIO
 * is false, the first play click downloads the file to external storage through
 * DownloadFileFromURL unless it is already there, then prepares and plays it locally; otherwise
 * PreparingAudio prepares the URL in the background behind a cancellable loading dialog. playClick
 * toggles paused and routes to these paths; play starts the player and a 100 ms Handler loop that
 * moves the seek bar, while user drags on the bar seek the player. The flags paused, isFirstTime
 * and prepared are shared between the click handler and the task callbacks, which reset them on
 * failure so the next click retries.
 */
package com.app.viet.Data;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class fragment_media extends Fragment{

	private ImageButton imgPlay;
	private SeekBar seekBar;
	private TextProgressBar progressBar;

	public static final int progress_bar_type = 0;

	private boolean AutoPlay = false;
	private ImageButton imgClosed;
	private String url="";

	/**
	 * In download mode, true until the first play click; load or download failures set it back so
	 * the next click loads again.
	 */
	private boolean isFirstTime = true;

	/* Media Player (Reading Audio) */
	private MediaPlayer player;
	private double startTime = 0;
	private double finalTime = 0;
	/**
	 * 0 until play first runs; the seek bar maximum and its listener are set only on that first
	 * run.
	 */
	private int oneTimeOnly = 0;
	private String audioFileName;
	private int seekBarMaxValue = 100;
	private int seekBarDraggableMaxValue = 50;
	private Handler myHandler = new Handler();	
	/**
	 * Starts true, so the first playClick flips it to false and plays.
	 */
	private boolean paused = true;
	/**
	 * Streaming mode only: true once PreparingAudio has prepared the current player.
	 */
	private boolean prepared = false;
	private ProgressDialog mediaPlayerLoadingBar;
	private AsyncTask<String, String, String> streamingTask;

	public fragment_media(String _url,boolean _AutoPlay) {
		url = _url;
		AutoPlay = _AutoPlay;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_media, container, false);

		imgClosed = (ImageButton) view.findViewById(R.id.imgClosed);
		imgClosed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				close();
			}
		});

		// Reset on each view creation, so a new view loads the audio again on its first click.
		isFirstTime = true;
		progressBar = (TextProgressBar) view
				.findViewById(R.id.progressBar1);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);

		imgPlay = (ImageButton) view.findViewById(R.id.imgPlay);
		imgPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playClick();		
			}	
		});
		
		progressBar.setVisibility(View.GONE);
		prepared = false;
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);

		// A new player per view, idle until a data source is set by one of the load paths.
		player = new MediaPlayer();
		player.setLooping(false);

		player.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

				imgPlay.setImageResource(R.drawable.app_play);			
				paused = true;
			}
		});

		if(appInfo.USING_STREAMING_AUDIO)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);


		mediaPlayerLoadingBar = new ProgressDialog(getActivity());
		// Cancelling the dialog cancels streamingTask with interruption, which ends in
		// PreparingAudio.onCancelled.
		mediaPlayerLoadingBar.setCancelable(true);
		mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
		mediaPlayerLoadingBar.setOnCancelListener(new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {
				if (streamingTask != null) {
					streamingTask.cancel(true);
				}
			}
		});
		ImageView imgDownloaded = (ImageView) view.findViewById(R.id.imgDownloaded);
		String final_audioFileName = appInfo.getFileName(url);
		String localfilePath = Environment
				.getExternalStorageDirectory().toString()
				+ "/"
				+ appInfo.EXTERNAL_PATH + "/"
				+ final_audioFileName;
		// The downloaded marker shows only in download mode, for a non-empty URL whose file is
		// already cached.
		if (new File(localfilePath).exists() && !url.trim().equals("") && !appInfo.USING_STREAMING_AUDIO) {
			imgDownloaded.setVisibility(View.VISIBLE);
		}else{
			imgDownloaded.setVisibility(View.GONE);
		}
		if(AutoPlay){
            // Runs at the end so every view, the player and the dialog exist before loading
            // starts.
            playClick();
        }
		return view;
	}
	
	public void close(){
		// Removing the fragment takes it through onPause and onDestroy, which pause and release
		// the player.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
	}
	
	public void playClick(){
		// Flipped first: false after the flip means start or resume, true means pause. Example:
		// initial true, click gives false, so audio loads.
		paused = !paused;
		if (!appInfo.USING_STREAMING_AUDIO) {
			if (!paused) {
				imgPlay.setImageResource(R.drawable.app_pause);
				// Only the first click loads; later clicks resume the already prepared player.
				if (isFirstTime) {
					isFirstTime = false;
					loadFirstAudio(url);
				} else {
					play();
				}
			} else {	
				imgPlay.setImageResource(R.drawable.app_play);
				pause();
			}
		} else {
			if (!paused) {
				imgPlay.setImageResource(R.drawable.app_pause);
				// This is streaming audio
				playStreaming(url);
			} else {
				imgPlay.setImageResource(R.drawable.app_play);
				pause();
			}
		}
	}
	private void pause() {
		player.pause();
	}

	private void loadFirstAudio(String _url){
		String final_audioFileName = appInfo
				.getFileName(_url);
		audioFileName = final_audioFileName;
		final String localfilePath = Environment
				.getExternalStorageDirectory().toString()
				+ "/"
				+ appInfo.EXTERNAL_PATH + "/"
				+ final_audioFileName;
		final File downloadedFile = new File(localfilePath);
		if (!appInfo.USING_STREAMING_AUDIO) {
			// Equivalent to the file not existing, since a missing path is never a file.
			if (!downloadedFile.exists() && !downloadedFile.isFile()) {
				progressBar.setVisibility(View.VISIBLE);
				// The button stays disabled until the download task finishes or is cancelled.
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(_url);
			} else {
				progressBar.setVisibility(View.GONE);
				try {
					// Replaces the player with a fresh idle one, so setDataSource is accepted even
					// if the player was used before.
					stopPlaying();
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ appInfo.EXTERNAL_PATH + "/"
							+ audioFileName);
					// Synchronous prepare on the UI thread, used only for the local file.
					player.prepare();
					play();
				} catch (IOException e) {
					// Nothing plays: show play again, and let the next click load the file anew.
					paused = true;
					isFirstTime = true;
					imgPlay.setImageResource(R.drawable.app_play);
				}
			}
		}
	}

	private void playStreaming(String _url) {
		// Preparing happens once per stream; after that, clicks only resume.
		if (!prepared) {
			streamingTask = new PreparingAudio();
			streamingTask.execute(_url);
		} else {
			play();
		}
	}

	private void stopPlaying() {
		if (player != null) {
			// Stop Player
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = new MediaPlayer();
			player.setLooping(false);
			if (appInfo.USING_STREAMING_AUDIO) {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			// Unlike the listener set in onCreateView, this one also re-enables the button.
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					paused = true;
					imgPlay.setImageResource(R.drawable.app_play);
					imgPlay.setEnabled(true);
				}
			});
		}
	}

	private void play() {
	    imgPlay.setImageResource(R.drawable.app_pause);
        player.start();
        
        // MediaPlayer reports both values in milliseconds, so the seek bar works in milliseconds
        // too.
        finalTime = player.getDuration();
        startTime = player.getCurrentPosition();
        
        if(oneTimeOnly == 0){
            seekBar.setMax((int)finalTime);
            oneTimeOnly = 1;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// fromUser filters out the polling loop's own setProgress calls, which would
					// otherwise seek the player to its own position.
					if(player != null && fromUser){
						player.seekTo(progress);
					}
				}
			});
        }
        
        seekBar.setEnabled(true);
        seekBar.setProgress((int)startTime);
        // Starts the polling loop; the first tick comes after 100 ms.
        myHandler.postDelayed(UpdateAudioTime,100);
	}

	private Runnable UpdateAudioTime = new Runnable() {
		public void run() {
		    if(player != null){
		    	startTime = player.getCurrentPosition();
		    	seekBar.setProgress((int)startTime);
		    	// Reschedules itself every 100 ms while a player exists, including while paused;
		    	// it stops once onDestroy sets player to null.
		    	myHandler.postDelayed(this, 100);
		    }
		}
	};
	
	private void resetPlayer() {
		// Releases the failed or cancelled player and leaves a new idle one ready for the next
		// setDataSource.
		player.release();
		player = new MediaPlayer();
		player.setLooping(false);
		if (appInfo.USING_STREAMING_AUDIO) {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}
	

	public void onPause() {
		if (player != null) {
                // Marking paused means the next click resumes rather than pausing again.
                paused = true;
                player.pause();
                imgPlay.setImageResource(R.drawable.app_play);
	    }
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// After onPause has paused the player this is false, so polling restarts on play.
		if (player != null && player.isPlaying()) {
			seekBar.setProgress((int)startTime);
			myHandler.postDelayed(UpdateAudioTime, 100);
		}
	}
	@Override
	public void onDestroy() {
		// Both references are cleared in one call on the UI thread, so the next polling tick sees
		// player as null and stops.
		seekBar = null;
		if (player != null) {
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/* Streaming Sound */
	class PreparingAudio extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until completion or cancellation dismisses it.
			mediaPlayerLoadingBar.show();
		}

		/**
		 * Background Process
		 * */
		@Override
		protected String doInBackground(String... user_data) {
			// prepare() blocks while the stream buffers, so it runs off the UI thread. On failure
			// the player is replaced with a new idle instance, and cancelling routes completion to
			// onCancelled, so the stream is not marked prepared and the next click prepares again.
			try {
				if (!isCancelled()) {
					// Needs an idle player; resetPlayer and onCancelled keep it that way after
					// failures.
					player.setDataSource(user_data[0]);
					player.prepare();
				}
			} catch (Exception e) {
				// Error. Remove old data. MediaPlayer is dead
				mediaPlayerLoadingBar.dismiss();
				resetPlayer();
				cancel(false);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * When Audio Cancel
		 * **/
		@Override
		protected void onCancelled() {
			mediaPlayerLoadingBar.dismiss();
			prepared = false;
			// Undoes playClick's flip: paused went false on the click, so this returns it to true.
			paused = !paused;
			imgPlay.setImageResource(R.drawable.app_play);
			resetPlayer();
		}

		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(String result) {
			mediaPlayerLoadingBar.dismiss();
			// Later clicks skip preparation and call play directly.
			prepared = true;
			play();
		}
	}

	/*
	 * Downloading Sound
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread: disable controls, reset the player and notify the user
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			seekBar.setEnabled(false);
			// Puts the player back to idle so onPostExecute can set the downloaded file as its
			// source.
			player.reset();
			imgPlay.setEnabled(false);
			Toast.makeText(getActivity().getApplicationContext(),
					"Please wait for downloading audio file...",
					Toast.LENGTH_LONG).show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				int lengthOfFile = connection.getContentLength();

				input = new BufferedInputStream(url.openStream(),
						8192);

				String final_audioFileName = appInfo
						.getFileName(f_url[0]);
				// Stored in the shared field so onPostExecute and the error path use the same file
				// name.
				audioFileName = final_audioFileName;

				output = new FileOutputStream(
						Environment.getExternalStorageDirectory().toString()
								+ "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
				byte data[] = new byte[1024];
				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lengthOfFile),
							"" + total, "" + lengthOfFile);

					output.write(data, 0, count);
				}

				// Flush output
				output.flush();

				// Close streams
				output.close();
				input.close();

			} catch (Exception e) {
				// The streams are closed and the partial file deleted, so it never counts as
				// downloaded. Cancelling routes completion to onCancelled, which shows the error
				// toast, instead of onPostExecute.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException ignored) {
				}
				new File(Environment.getExternalStorageDirectory().toString()
						+ "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName).delete();
				cancel(false);
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			progressBar.setProgress(Integer.parseInt(progress[0]));
			progressBar.setText(progress[1] + " / " + progress[2]);
		}

		@Override
		protected void onCancelled() {
			// The player may have been closed while downloading.
			if (getActivity() == null)
				return;
			// The controls come back, so the next click downloads again.
			progressBar.setVisibility(View.GONE);
			imgPlay.setEnabled(true);
			imgPlay.setImageResource(R.drawable.app_play);
			paused = true;
			isFirstTime = true;
			Toast.makeText(getActivity().getApplicationContext(),
					"Audio Download Error! Please try again.",
					Toast.LENGTH_LONG).show();
		}

		/**
		 * After completing background task: hide the progress bar and start playing
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// The player may have been closed while downloading; the file stays cached.
			if (getActivity() == null)
				return;
			// hide the progress bar after the file was downloaded
			progressBar.setVisibility(View.GONE);
			imgPlay.setEnabled(true);
			Toast.makeText(getActivity().getApplicationContext(),
					"Audio Downloaded. Now let's get started.",
					Toast.LENGTH_LONG).show();

			// The player was reset in onPreExecute, so it accepts the downloaded file as a new
			// source.
			try {
				if (player != null) {
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ appInfo.EXTERNAL_PATH + "/"
							+ audioFileName);
					player.prepare();
				}
				play();
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				Toast.makeText(getActivity().getApplicationContext(),
						"Audio Download Error! Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
