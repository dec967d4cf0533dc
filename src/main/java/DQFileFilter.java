import java.io.File;

import javax.swing.filechooser.FileFilter;

//This class lets the load game file chooser show only folders and saved games.
public class DQFileFilter extends FileFilter{

	//Accept folders and files that end in .dq.
	public boolean accept(File file){
		return file.isDirectory() || file.getName().endsWith(".dq");
	}

	//the description shown in the file chooser's type box
	public String getDescription(){
		return "Dungeon Quest saved games (*.dq)";
	}
}
