/*
 * Serializable Equipment subclass whose constructor tags each instance with type code 4.
 */
import java.io.Serializable;

/*
*	Accessories.
*/

public class Accessory extends Equipment implements Serializable
{
	public Accessory (String nameIn, int valueIn)
	{
		super (nameIn, valueIn);

		// Runs after super, so it overrides any type Equipment assigned.
		type = 4;
	}
}
