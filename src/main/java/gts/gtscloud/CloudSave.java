/*
 * Copies the game's UserDefault.xml from the app's files directory to the save endpoint, or back,
 * keyed by the static myId, and always tells the game the outcome as message 10002 or 10001.
 */
package gts.gtscloud;

import android.util.Log;

import goodteamstudio.AddOn.GTNetManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxMessages;

public class CloudSave {
	public static String myId = "";

	// 备份存档(files/UserDefault.xml),成功告诉游戏1,失败0
	public void postFile() {
		int ok = 0;
		try {
			File file = saveFile();
			// A missing save file throws FileNotFoundException, an IOException, so the backup
			// reports 0 without sending any request.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			GTNetManager.request(saveUrl(), data);
			ok = 1;
		} catch (IOException e) {
			Log.e("CloudSave", "backup failed", e);
		}
		Cocos2dxMessages.SendMessgesI(10002, ok);
	}

	// 从服务器还原存档,成功告诉游戏1,失败0
	public void doRestore() {
		int ok = 0;
		try {
			// The request completes before the file is opened, so a 404 for an unknown id leaves
			// the local save as it was.
			byte[] data = GTNetManager.request(saveUrl(), null);
			FileOutputStream out = new FileOutputStream(saveFile());
			out.write(data);
			out.close();
			ok = 1;
		} catch (IOException e) {
			Log.e("CloudSave", "restore failed", e);
		}
		Cocos2dxMessages.SendMessgesI(10001, ok);
	}

	private static String saveUrl() throws IOException {
		return "http://www.studio.example/gtscloud/save.php?id=" + URLEncoder.encode(myId, "UTF-8");
	}

	private static File saveFile() {
		return new File(Cocos2dxMessages.mContext.getFilesDir(), "UserDefault.xml");
	}
}
