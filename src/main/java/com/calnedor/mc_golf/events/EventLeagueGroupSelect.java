/*
 * Holds one group ID string, fixed at construction because no setter exists.
 */
package com.calnedor.mc_golf.events;

public class EventLeagueGroupSelect {

    private String groupId;

    public EventLeagueGroupSelect(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }


}
