/*
 * A HashSet of strings with no added behaviour, so duplicates and null follow HashSet rules.
 */
package garvetec;

import java.util.HashSet;

public final class ParticipantSet extends HashSet<String> {}
