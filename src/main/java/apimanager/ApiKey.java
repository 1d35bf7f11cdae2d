package apimanager;

/** Identifies one API in the manager's client entries. */
public class ApiKey {
}
