/*
 * Three distinct integer codes distinguishing basic, composed and environment roles.
 */
package tl.table;

public interface RoleClasses {
	public final static int ROLE_BASIC = 0;
	public final static int ROLE_COMPOSED = 1;
	public final static int ROLE_ENVIRONMENT = 2;
}
