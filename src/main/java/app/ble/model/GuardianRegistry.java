/*
 * Static holder of the guardian list, reached through instance; the list starts empty and callers
 * change it directly.
 */
package app.ble.model;

import java.util.ArrayList;
import java.util.List;

public class GuardianRegistry {

    /**
     * One shared list of GuardianInfo. ArrayList gives no thread safety by itself.
     */
    public static GuardianRegistry instance = new GuardianRegistry();


    public List<GuardianInfo> guardians = new ArrayList<>();
}
