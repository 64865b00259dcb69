/*
 * Holds a value record that ties a work spec id and its generation to a system id, compared and
 * hashed over all three fields.
 */
package app.support;

import checks.ArgChecks;

public final class SystemIdInfo {
    public final String workSpecId;
    public final int generation;
    public final int systemId;

    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        // workSpecId must not be null, since hashCode calls its hashCode directly.
        ArgChecks.checkNotNull(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SystemIdInfo)) return false;
        SystemIdInfo other = (SystemIdInfo) obj;
        if (!ArgChecks.areEqual(this.workSpecId, other.workSpecId)) return false;
        if (this.generation != other.generation) return false;
        return this.systemId == other.systemId;
    }

    @Override
    public final int hashCode() {
        // Example: with a workSpecId hash h, generation 2 and systemId 7, the hash is (h*31 +
        // 2)*31 + 7, wrapping on int overflow.
        return (((this.workSpecId.hashCode() * 31) + this.generation) * 31) + this.systemId;
    }

    @Override
    public final String toString() {
        return "SystemIdInfo(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ", systemId=" + this.systemId + ')';
    }
}
