import java.io.Serializable;

//This class represents protective headgear.
public class HeadGear extends Equipment implements Serializable{

	//The default constructor.
	public HeadGear(String nameIn, int valueIn){

		//Call super's constructor.  This also sets the item's name and value.
		super(nameIn, valueIn);

		//Set the type to the one corresponding to headGear.
		type = 2;
	}
}
