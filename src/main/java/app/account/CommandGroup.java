/*
 * Labelled command that only carries an array of sub-commands for other code to read through
 * getSubCommands.
 */
package app.account;

import a.b.a.f_2;

/**
 * A command group that contains a list of sub-commands.
 */
public final class CommandGroup extends f_2 {
    private f_2[] subCommands;

    /**
     * Constructs a new CommandGroup.
     *
     * @param label       the group label
     * @param subCommands the list of sub-commands
     */
    public CommandGroup(String label, f_2[] subCommands) {
        super(label);
        // The array reference is kept as given, so later changes the caller makes to the array
        // show through getSubCommands.
        this.subCommands = subCommands;
    }

    public f_2[] getSubCommands() {
        return subCommands;
    }

    public f_2[] getCommands() {
        return subCommands;
    }
}
