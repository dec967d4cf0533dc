/*
 * Serializable Equipment subclass whose constructor tags each instance with type code 3.
 */
import java.io.Serializable;

/*
*	Body Gear.
*/

public class BodyGear extends Equipment implements Serializable
{
	public BodyGear (String nameIn, int valueIn)
	{
		super (nameIn, valueIn);

		// Runs after super, so it overrides any type Equipment assigned.
		type = 3;
	}
}
