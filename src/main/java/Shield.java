import java.io.Serializable;

//This class represents a protective item that is held up to help
//protect one from a physical attack.
public class Shield extends Equipment implements Serializable{

	//The default constructor.
	public Shield(String nameIn, int valueIn){

		//Call super's constructor.  This also sets the item's name and value.
		super(nameIn, valueIn);

		//Set the type to the one corresponding to shields.
		type = 1;
	}
}
