/*
 * Builds the settings dialog's view: three check boxes, a volume bar, a list of recordings, and
 * stop and close buttons. The check boxes read and write their values through PrefeUtil, using one
 * listener that picks the preference by view id. The bar and the list act on AudioPlay's static
 * player, which the whole app shares. The list comes from scanning the recordings folder each time
 * the view is built, so files added while the dialog is open do not appear until it is built
 * again. Each row's position maps back to the file it names.
 */
package fenritia.classical.sitar;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;

/**
 * Settings: the three on/off preferences, the playback volume, and the recordings in the folder
 * that MainActivity writes to, each played back on tap.
 */
public class VotersDialog extends DialogFragment {

	/**
	 * Kept public and empty because the framework recreates fragments through a no-argument
	 * constructor.
	 */
	public VotersDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_voters, container, false);
		final PrefeUtil prefs = PrefeUtil.getInstance();

		// One listener serves all three boxes and picks the preference from the box's id; a box
		// whose id is not listed saves nothing.
		CompoundButton.OnCheckedChangeListener save = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton box, boolean isChecked) {
				switch (box.getId()) {
				case R.id.repeat:
					prefs.saveRepet(getActivity(), isChecked);
					break;
				case R.id.vibration:
					prefs.saveVibration(getActivity(), isChecked);
					break;
				case R.id.animation:
					prefs.saveAnimation(getActivity(), isChecked);
					break;
				}
			}
		};
		CheckBox repeat = view.findViewById(R.id.repeat);
		// The stored value is set before the listener is attached, so filling in the box does not
		// write the same value straight back.
		repeat.setChecked(prefs.getValueRepet(getActivity()));
		repeat.setOnCheckedChangeListener(save);
		CheckBox vibration = view.findViewById(R.id.vibration);
		vibration.setChecked(prefs.getValueVibration(getActivity()));
		vibration.setOnCheckedChangeListener(save);
		CheckBox animation = view.findViewById(R.id.animation);
		animation.setChecked(prefs.getValueAnimation(getActivity()));
		animation.setOnCheckedChangeListener(save);

		SeekBar volume = view.findViewById(R.id.volume);
		// As with the boxes, progress is set before the listener is attached, so showing the
		// current volume does not call AudioPlay.volume.
		volume.setProgress(AudioPlay.getVolume());
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AudioPlay.volume(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// The folder startRecorder writes to; listFiles gives null when it does not exist yet.
		File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name)).listFiles();
		// With no folder the list gets an empty array and shows no rows instead of failing on
		// null.
		final File[] recordings = files == null ? new File[0] : files;
		// names and recordings share one index, so a row's position picks the matching file in
		// onItemClick.
		String[] names = new String[recordings.length];
		for (int i = 0; i < recordings.length; i++) {
			names[i] = recordings[i].getName();
		}
		ListView list = view.findViewById(R.id.recordings);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// playAudio replaces the shared player without releasing it, so the old one is freed here.
				AudioPlay.release();
				AudioPlay.playAudio(getActivity(), recordings[position].getAbsolutePath(), true);
			}
		});

		view.findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioPlay.stopAudio();
			}
		});
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
