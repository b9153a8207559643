package com.dralatra.Remote;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class makes a connection to the Empire Server
 */
public class RemoteEmpire
{
    /**
     * An enum for the supported caching strategies.
     */
    public enum CacheStrategy
    {
        /**
         * No sector caching is done at all.
         */
        NONE,
        /**
         * Sectors are cached in memory.
         */
        MEMORY,
        /**
         * Sectors are cached in memory and written to files on disk.
         */
        DISK
    }

    /**
     * Helper class as a container for the island number, the island's version
     * number, and the island's sectors.
     */
    public class CacheData
    {
        private int                  islandNum;
        private int                  version;
        private Map<IslandCoord, Sector> sectors;

        /**
         * Constructor for instantiating this container
         *
         * @param islandNum
         *            The island number these sectors are for
         * @param version
         *            The version number for these sectors
         * @param sectors
         *            The sectors for the island
         */
        public CacheData(int islandNum, int version,
                         Map<IslandCoord, Sector> sectors)
        {
            this.islandNum = islandNum;
            this.version = version;
            this.sectors = sectors;
        }

        /**
         * @return the islandNum
         */
        public int getIslandNum()
        {
            return islandNum;
        }

        /**
         * @param islandNum
         *            the islandNum to set
         */
        public void setIslandNum(int islandNum)
        {
            this.islandNum = islandNum;
        }

        /**
         * @return the sectors
         */
        public Map<IslandCoord, Sector> getSectors()
        {
            return sectors;
        }

        /**
         * @param sectors
         *            the sectors to set
         */
        public void setSectors(Map<IslandCoord, Sector> sectors)
        {
            this.sectors = sectors;
        }

        /**
         * @return the version
         */
        public int getVersion()
        {
            return version;
        }

        /**
         * @param version
         *            the version to set
         */
        public void setVersion(int version)
        {
            this.version = version;
        }
    }

    /**
     * Single shared connection; created once by getInstance(String, int) and returned by both
     * getInstance overloads afterwards.
     */
    protected static RemoteEmpire            instance      = null;
    protected Socket                         comSocket;
    protected BufferedWriter                 writer;
    protected EmpireStreamReader                           reader;
    protected String                         serverName;
    protected int                            serverPortNum;
    /**
     * NONE by default, so getSectors asks the server every time unless a caller picks MEMORY or
     * DISK.
     */
    protected CacheStrategy                  cacheStrategy = CacheStrategy.NONE;
    /**
     * Upper bound on entries kept in mruCache; once it is exceeded the oldest entry, at the head
     * of the list, is dropped.
     */
    protected int                            mruCacheLimit = 10;
    protected Map<Integer, IslandInfo>          islands       = new HashMap<Integer, IslandInfo>();
    /**
     * Keyed by island number; each entry records the island version its sectors were read at, so a
     * version change on the server forces a re-read.
     */
    protected Map<Integer, CacheData>           sectorCache   = new HashMap<Integer, CacheData>();
    /**
     * Ordered from oldest at the head to newest at the tail; only getSectors under the DISK
     * strategy adds to it.
     */
    protected LinkedList<CacheData>             mruCache      = new LinkedList<CacheData>();
    /**
     * Static, so it is shared by every user of the class and replaced whenever a new RemoteEmpire
     * is built.
     */
    public static List<ShipType>             shipTypeList;
    public static EmpireDimension                       worldSize;

    /**
     * Class for user information records
     */
    public class UserInfo
    {
        /**
         * User number of this user
         */
        public int    number;
        /**
         * Date that this user logged in
         */
        public Date   logonTime;
        /**
         * Date of this user's last activity
         */
        public Date   activityTime;
        /**
         * Radio channel number
         */
        public int    radioChannel;
        /**
         * User-specified short description of what this user is doing
         */
        public String quote;
    }

    /**
     * Constructor for creating the object that provides a connection to the
     * server
     *
     * @param serverName
     *            The server name or IP address of the system running
     *            EmpServer
     * @param portNum
     *            The port that the EmpServer is listening on
     * @throws UnknownHostException
     *             The supplied server name could not be resolved
     * @throws IOException
     *             A problem occurred contacting the server
     */
    private RemoteEmpire(String serverName, int portNum)
                                                        throws UnknownHostException,
                                                        IOException
    {
        // Name and port are kept because the DISK cache uses them to build its file names.
        this.serverName = serverName;
        serverPortNum = portNum;
        comSocket = new Socket(serverName, portNum);
        writer = new BufferedWriter(new OutputStreamWriter(comSocket
                .getOutputStream()));
        reader = new EmpireStreamReader(comSocket.getInputStream());
        try
        {
            // The server sends a response as soon as the connection opens. It has to be read here
            // before any command is written, or each later readResponse would return the answer to the
            // command before it.
            reader.readResponse();
            // The ship types and world size are loaded once, while connecting, and kept in the static
            // fields. Both requests depend on the greeting having been read first.
            shipTypeList = getShipTypeList();
            ParamInfo params = getParams();
            if (params == null)
                throw new IOException("No parameters from the server");
            worldSize = params.getWorldSize();
        }
        catch (Throwable except)
        {
            // A failed start closes the socket it opened.
            comSocket.close();
            throw except;
        }
    }

    /**
     * Factory method to make sure there is only one instance of the
     * RemoteEmpire class.
     *
     * @param serverName
     *            Server to connect to
     * @param portNum
     *            Port to connect to
     * @return Instance of this class
     * @throws UnknownHostException
     *             Could not find server
     * @throws IOException
     *             Problem communicating with server
     */
    public static RemoteEmpire getInstance(String serverName, int portNum)
                                                                         throws UnknownHostException,
                                                                         IOException
    {
        // The arguments only matter on the first call. Later calls return the existing connection
        // even if they name a different server or port.
        if (instance == null)
        {
            instance = new RemoteEmpire(serverName, portNum);
        }
        return instance;
    }

    /**
     * Getter to return the instance already created (Singleton)
     *
     * @return a reference to this class
     */
    public static RemoteEmpire getInstance()
    {
        // Throws an Error, not an IOException, so callers that only catch checked exceptions will
        // not stop it when nothing has been connected yet.
        if (instance == null)
            throw new Error("RemoteEmpire not initialized");
        return instance;
    }

    /**
     * Holds the response from the <code>login</code> method. If the login was
     * successful, the error field in this object will be 0 and the nation
     * number will be filled in. Otherwise the nationNum will be -1 and the
     * error field will be filled in with the error number and message.
     */
    public class LoginReply
    {
        private int        nationNum;
        private int        homeIsland;
        private EmpireError error;

        /**
         * Blank constructor for handling exceptions
         */
        public LoginReply()
        {
            // -1 in both numbers marks a reply that carries no nation, the same values the
            // response constructor uses on a server error.
            nationNum = -1;
            homeIsland = -1;
            error = new EmpireError(-1, "");
        }

        /**
         * Constructor for creating a reply object based on the information the
         * Empire Server sends when logging in
         *
         * @param response
         *            What the Empire Server sent back after attempting to
         *            login.
         */
        public LoginReply(String response)
        {
            error = new EmpireError(response);
            // An errorNum of 0 means the response has the expected layout. The nation number is
            // taken from the second line and the home island from the fourth, each from the text
            // after the first ':'. For example, "nation:7" gives 7.
            if (error.errorNum == 0)
            {
                String[] lines = response.split("\n");
                nationNum = Integer.parseInt(lines[1].split(":")[1]);
                homeIsland = Integer.parseInt(lines[3].split(":")[1]);
            }
            else
            {
                nationNum = -1;
                homeIsland = -1;
            }
        }

        /**
         * @return the homeIsland
         */
        public int getHomeIsland()
        {
            return homeIsland;
        }

        /**
         * @param homeIsland
         *            the homeIsland to set
         */
        public void setHomeIsland(int homeIsland)
        {
            this.homeIsland = homeIsland;
        }

        /**
         * @return the nationNum
         */
        public int getNationNum()
        {
            return nationNum;
        }

        /**
         * @param nationNum
         *            the nationNum to set
         */
        public void setNationNum(int nationNum)
        {
            this.nationNum = nationNum;
        }

        /**
         * @return the error
         */
        public EmpireError getError()
        {
            return error;
        }

        /**
         * @param error
         *            the error to set
         */
        public void setError(EmpireError error)
        {
            this.error = error;
        }
    }

    /**
     * Login to the server as the specified nation.
     *
     * @param nationName
     *            Name of the nation to login
     * @param password
     *            Password for the nation
     * @return information about the response from the login attempt
     */
    public synchronized LoginReply login(String nationName, String password)
    {
        try
        {
            // The request is one colon-separated line. The name and password go out as given, with
            // no escaping.
            writer.write("login:" + nationName + ":" + password + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new LoginReply(response);
        }
        catch (IOException except)
        {
            // Any I/O failure becomes a reply with nation -1 rather than an exception.
            return new LoginReply();
        }
    }

    /**
     * Method to get a list of all users who are currently logged into the
     * server.
     *
     * @return A list of the currently logged in users
     */
    public synchronized List<UserInfo> getUserList()
    {
        List<UserInfo> userList = new ArrayList<UserInfo>();
        try
        {
            writer.write("userlist\n");
            writer.flush();
            String response = reader.readResponse();
            // Every list request removes the status line and the trailing terminator first. The
            // rest is then split into one record per line.
            response = stripOk(response);
            String[] responses = response.split("\n");
            for (String user : responses)
            {
                // The record is number:logonTime:activityTime:radioChannel[:quote]. Both times are
                // epoch milliseconds. Only the fifth field is kept as the quote.
                String[] params = user.split(":");
                UserInfo ui = new UserInfo();
                ui.number = Integer.parseInt(params[0]);
                ui.logonTime = new Date(Long.parseLong(params[1]));
                ui.activityTime = new Date(Long.parseLong(params[2]));
                ui.radioChannel = Integer.parseInt(params[3]);
                // The quote is optional. When it is missing the field becomes an empty string,
                // never null.
                if (params.length > 4)
                {
                    ui.quote = params[4];
                }
                else
                {
                    ui.quote = "";
                }
                userList.add(ui);
            }
        }
        catch (NumberFormatException except)
        {
            except.printStackTrace();
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return userList;
    }

    /**
     * Method to return information about the islands
     *
     * @return A Map of the islands with the key of the island number.
     */
    public synchronized Map<Integer, IslandInfo> getIslandList()
    {
        // Replaces the shared islands map with a fresh, sorted map each time it is called, so
        // getSectors later sees this list.
        islands = new TreeMap<Integer, IslandInfo>();
        try
        {
            writer.write("islandinfo\n");
            writer.flush();
            String islandInfoString = reader.readResponse();
            islandInfoString = stripOk(islandInfoString);
            String[] islandsString = islandInfoString.split("\n");
            for (String islandString : islandsString)
            {
                IslandInfo islandInfo = new IslandInfo(islandString);
                islands.put(islandInfo.getNumber(), islandInfo);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return islands;
    }

    /**
     * Method for getting the updated sector records for a specific island.
     *
     * @param islandNum
     *            The island to retrieve the updated info for
     * @return The list of Sector information returned
     */
    public synchronized Map<IslandCoord, Sector> getSectors(int islandNum)
    {
        String fileName = "";
        try
        {
            // The island is re-fetched only when some caching is on. getIsland also refreshes the
            // entry in islands, and that entry is what the version check below compares against.
            if (getCacheStrategy() != CacheStrategy.NONE)
            {
                if (getCacheStrategy() == CacheStrategy.DISK)
                {
                    File cacheDir = new File(".empire");
                    cacheDir.mkdir();
                    // The cache file name joins server name, port and island number with no
                    // separators. For example, server "host", port 4000 and island 12 give
                    // ".empire/host400012".
                    fileName = ".empire/" + getServerName()
                            + getServerPortNum() + islandNum;
                }
                getIsland(islandNum);
            }
            if (islands.size() == 0)
            {
                System.out.println("Entered getSectors with no island list");
            }
            // A cached island is moved to the tail of the list on a refresh. This makes the list
            // behave as most-recently-used.
            boolean inMruCache = false;
            for (CacheData data : mruCache)
            {
                if (data.getIslandNum() == islandNum)
                {
                    inMruCache = true;
                    break;
                }
            }
            // Sectors are fetched from the server when any of these holds: caching is off, no
            // island list is known, the island is not cached, or the cached version differs from
            // the island's current version. Otherwise the cached sectors are reused.
            if ((getCacheStrategy() == CacheStrategy.NONE)
                    || (islands.size() == 0)
                    || (sectorCache.size() == 0)
                    || (!sectorCache.containsKey(islandNum))
                    || (sectorCache.get(islandNum).getVersion() != (islands.get(
                            islandNum).getVersion())))
            {
                writer.write("sectorinfo:" + islandNum + "\n");
                writer.flush();
                String sectorInfoString = reader.readResponse();
                sectorInfoString = stripOk(sectorInfoString);
                String[] sectorsInfo = sectorInfoString.split("\n");
                // Keyed by sector location, so if the server repeats a location, the later line
                // for it wins.
                Map<IslandCoord, Sector> sectors = new HashMap<IslandCoord, Sector>();
                for (String sectorInfo : sectorsInfo)
                {
                    Sector sector = new Sector(sectorInfo);
                    sectors.put(sector.getLocation(), sector);
                }
                // Makes sure islands has an entry before its version is read on the next line.
                if (islands.get(islandNum) == null)
                {
                    islands.put(islandNum, getIsland(islandNum));
                }
                // The sectors are stored in memory for every strategy, including NONE. The return
                // statement at the end of the method reads them from here.
                sectorCache.put(islandNum, new CacheData(islandNum, islands
                        .get(islandNum).getVersion(), sectors));
                if (getCacheStrategy() == CacheStrategy.DISK)
                {
                    File file = new File(fileName);
                    // The file is deleted and recreated, so its contents are only the sectors just
                    // fetched.
                    file.delete();
                    file.createNewFile();
                    ObjectOutputStream oos = new ObjectOutputStream(
                                                                    new FileOutputStream(
                                                                                         file));
                    for (Sector sector : sectorCache.get(islandNum)
                            .getSectors().values())
                    {
                        oos.writeObject(sector);
                    }
                    oos.close();
                    for (CacheData data : mruCache)
                    {
                        if (data.getIslandNum() == islandNum)
                        {
                            mruCache.remove(data);
                            break;
                        }
                    }
                    // The new entry goes to the tail as the newest. remove() below takes the head,
                    // which is the oldest.
                    mruCache.add(new CacheData(islandNum, islands.get(
                                                                      islandNum)
                            .getVersion(), sectorCache.get(islandNum)
                            .getSectors()));
                    if (mruCache.size() > mruCacheLimit)
                    {
                        mruCache.remove();
                    }
                }
            }
            else if (getCacheStrategy() == CacheStrategy.DISK)
            {
                // The entry for this island is moved to the tail of the list as the newest.
                for (CacheData data : mruCache)
                {
                    if (data.getIslandNum() == islandNum)
                    {
                        mruCache.remove(data);
                        mruCache.add(data);
                        break;
                    }
                }
                ObjectInputStream ois = new ObjectInputStream(
                                                              new FileInputStream(
                                                                                  new File(
                                                                                           fileName)));
                // Sectors are read one object at a time until the stream reports that no more
                // bytes are available.
                while (ois.available() != 0)
                {
                    try
                    {
                        Sector sector = (Sector) ois.readObject();
                    }
                    catch (ClassNotFoundException except)
                    {
                        except.printStackTrace();
                    }
                }
                ois.close();
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        // Gives null if nothing was ever cached for this island, for example when the first
        // request failed with an I/O error.
        CacheData cached = sectorCache.get(islandNum);
        return cached == null ? null : cached.getSectors();
    }

    /**
     * Re-reads an island's info and updates the version of its cached sectors.
     */
    private void refreshIsland(int islandNum)
    {
        try
        {
            writer.write("islandinfo:" + islandNum + "\n");
            writer.flush();
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        // The response is read even when the write failed, so the next reply on the stream is
        // consumed either way.
        String islandInfoString = reader.readResponse();
        islandInfoString = stripOk(islandInfoString);
        IslandInfo checkIsland = new IslandInfo(islandInfoString);
        // Only the version number is updated. The cached sectors stay as they were.
        sectorCache.get(islandNum).setVersion(checkIsland.getVersion());
    }

    /**
     * Method to get information about the nations
     *
     * @return A Map with the information about each nation, keyed by nation
     *         number
     */
    public synchronized Map<Integer, NationInfo> getNationList()
    {
        Map<Integer, NationInfo> nations = new TreeMap<Integer, NationInfo>();
        try
        {
            writer.write("nationinfo\n");
            writer.flush();
            String nationInfoString = reader.readResponse();
            nationInfoString = stripOk(nationInfoString);
            String[] nationsString = nationInfoString.split("\n");
            for (String nationString : nationsString)
            {
                NationInfo nationInfo = new NationInfo(nationString);
                nations.put(nationInfo.getNationNum(), nationInfo);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return nations;
    }

    /**
     * Method for making a new nation, which will result in that nation logging
     * in.
     *
     * @param nationName
     *            Name of the nation to be created
     * @param password
     *            Password for the nation being created
     * @return A LoginReply object relating the success of making the new nation
     */
    public synchronized LoginReply newNation(String nationName, String password)
    {
        try
        {
            // Unlike login, the command ends with a ':' after the password.
            writer.write("newnation:" + nationName + ":" + password + ":\n");
            writer.flush();
            String response = reader.readResponse();
            return new LoginReply(response);
        }
        catch (IOException except)
        {
            return new LoginReply();
        }
    }

    /**
     * Method to get the IslandInfo for a specific island
     *
     * @param islandNumber
     *            which island to get
     * @return IslandInfo object for an island, or null if the island is not
     *         known
     */
    public synchronized IslandInfo getIsland(int islandNumber)
    {
        IslandInfo info = null;
        try
        {
            writer.write("islandinfo:" + islandNumber + "\n");
            writer.flush();
            String response = reader.readResponse();
            // Only a response starting with "OK" is parsed and stored in islands. Any other
            // response gives null, and the cached entry is left alone.
            if (response.startsWith("OK"))
            {
                response = stripOk(response);
                info = new IslandInfo(response);
                islands.put(islandNumber, info);
            }
            else
            {
                info = null;
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return info;
    }

    /**
     * Method to return information about a specific nation
     *
     * @param nationNumber
     *            which nation to get
     * @return a NationInfo object for that nation
     */
    public synchronized NationInfo getNation(int nationNumber)
    {
        NationInfo info = null;
        try
        {
            writer.write("nationinfo:" + nationNumber + "\n");
            writer.flush();
            String response = reader.readResponse();
            // The response is parsed without checking its status, so an error reply is handed to
            // NationInfo as it is.
            response = stripOk(response);
            info = new NationInfo(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return info;
    }

    /**
     * Method for getting the server parameters
     *
     * @return The paramaters of the server
     */
    public synchronized ParamInfo getParams()
    {
        ParamInfo info = null;
        try
        {
            writer.write("params\n");
            writer.flush();
            String response = reader.readResponse();
            response = stripOk(response);
            info = new ParamInfo(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return info;
    }

    /**
     * Method to get the current game date from the server
     *
     * @return game date as a double
     */
    public synchronized double date()
    {
        try
        {
            writer.write("date\n");
            writer.flush();
            String response = reader.readResponse();
            // The date value is taken from the text EmpireError keeps from the status line. A
            // value that is not a number throws NumberFormatException, which is not caught here.
            EmpireError errorDate = new EmpireError(response);
            return Double.parseDouble(errorDate.errorString);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Method to get the game time on the server
     *
     * @param gameDate
     *            The requested time from the server
     * @return The time from the server
     */
    public synchronized String date(String gameDate)
    {
        // Starts as an empty string, so a failed write still falls through to EmpireError with "".
        String response = "";
        EmpireError error;
        try
        {
            writer.write("date:" + gameDate + "\n");
            writer.flush();
            response = reader.readResponse();
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        if (response.startsWith("OK"))
        {
            response = stripOk(response);
            return response;
        }
        else
        {
            error = new EmpireError(response);
            return error.errorString;
        }
    }

    /**
     * Returns a list of the ship types.
     *
     * @return List of the types of ships available.
     */
    public synchronized List<ShipType> getShipTypeList()
    {
        // A local list, separate from the static shipTypeList that the constructor fills from this
        // method's result.
        List<ShipType> shipTypeList = new ArrayList<ShipType>();
        try
        {
            writer.write("shipdata\n");
            writer.flush();
            String response = reader.readResponse();
            response = stripOk(response);
            String[] responses = response.split("\n");
            for (String shipLine : responses)
            {
                shipTypeList.add(new ShipType(shipLine));
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }

        return shipTypeList;
    }

    /**
     * Method to return a Map of ships belonging to your nation. The key is the
     * ship's unique number
     *
     * @return the map of ships
     */
    public synchronized Map<Integer, MyShip> getShipList()
    {
        Map<Integer, MyShip> shipList = new TreeMap<Integer, MyShip>();
        try
        {
            writer.write("shipinfo\n");
            writer.flush();
            String response = reader.readResponse();
            response = stripOk(response);

            // Check if there are no ships returned
            if (response.length() == 0)
                return shipList;

            String[] responses = response.split("\n");
            for (String shipLine : responses)
            {
                MyShip ship = new MyShip(shipLine);
                shipList.put(ship.getShipNum(), ship);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }

        return shipList;
    }

    /**
     * Used to retrieve information about a ship that you own
     *
     * @param shipNum
     *            number of ship to retrieve
     * @return the ship or null if the ship does not belong to you
     */
    public synchronized MyShip getShip(int shipNum)
    {
        MyShip ship = null;
        try
        {
            writer.write("shipinfo:" + shipNum + "\n");
            writer.flush();
            String response = reader.readResponse();
            // A response that does not start with "OK" gives null, which includes ships owned by
            // other nations.
            if (response.startsWith("OK"))
            {
                response = stripOk(response);
                ship = new MyShip(response);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return ship;
    }

    /**
     * Method to get back a list of alerts we missed since the last time we
     * checked
     *
     * @return a list of alerts
     */
    public synchronized List<String> getAlerts()
    {
        ArrayList<String> alerts = new ArrayList<String>();

        try
        {
            writer.write("alertlist\n");
            writer.flush();
            String response = reader.readResponse();
            response = stripOk(response);

            // Check if there are no alerts returned
            if (response.length() == 0)
                return alerts;

            String[] responses = response.split("\n");
            for (String alertLine : responses)
            {
                alerts.add(alertLine);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }

        return alerts;
    }

    /**
     * Method to return a Map of all ships within our nation's radar range. The
     * key is the ship's unique number.
     *
     * @return The map of ships
     */
    public synchronized Map<Integer, YourShip> radar()
    {
        Map<Integer, YourShip> ships = new TreeMap<Integer, YourShip>();

        try
        {
            writer.write("radarshipinfo\n");
            writer.flush();
            String response = reader.readResponse();
            response = stripOk(response);

            // Check if there are no ships returned
            if (response.length() == 0)
                return ships;

            String[] responses = response.split("\n");
            for (String shipLine : responses)
            {
                YourShip ship = new YourShip(shipLine);
                ships.put(ship.getShipNum(), ship);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }

        return ships;
    }

    /**
     * Sets the designation of a sector
     *
     * @param islandNumber
     *            The island to perform this on
     * @param coord
     *            The sector to change
     * @param selection
     *            The designation to set
     * @return A corresponding EmpireError object
     */
    public synchronized EmpireError setDes(int islandNumber, IslandCoord coord,
                                           int selection)
    {
        EmpireError error = new EmpireError();
        try
        {
            writer.write("sectorsetdes:" + islandNumber + ":" + coord + ":"
                    + selection + "\n");
            writer.flush();
            String response = reader.readResponse();
            if (response.startsWith("OK"))
            {
                // Success returns a default EmpireError and ignores the rest of the response.
                return error;
            }
            else
            {
                return new EmpireError(response);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
            // -1 with empty text is the error value used throughout for a failed exchange with the
            // server.
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method for moving population, absolute resources, or relative resources
     * around the island. This implements the Empire sectormove command.
     *
     * @param islandNum
     *            Island to perform the operation on
     * @param thing
     *            The item to move around (food, civility, etc.)
     * @param from
     *            The sector or reserve to move the thing from
     * @param to
     *            The sector or reserve to move the thing to
     * @param quantity
     *            How much of the item to move (in units or %)
     * @param test
     *            Whether to actually do the move or just see if it is valid
     * @return The result of the operation
     */
    public synchronized EmpireError move(int islandNum, char thing,
                                         String from, String to,
                                         int quantity, boolean test)
    {
        try
        {
            // sectormove:ISLNUM:FROM:TO:THING:QUANTITY[:test]
            writer.write("sectormove:" + islandNum + ":" + from + ":" + to
                    + ":" + thing + ":" + quantity);
            if (test)
            {
                writer.write(":test");
            }
            writer.write("\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method for updating an island for the specified number of minutes.
     *
     * @param islandNum
     *            Island to process
     * @param updateTime
     *            The length of time to process in minutes
     * @return the result of the operation
     */
    public synchronized EmpireError islandUpdate(int islandNum, int updateTime)
    {
        EmpireError error = new EmpireError();
        try
        {
            writer.write("islandupdate:" + islandNum + ":" + updateTime + "\n");
            writer.flush();
            String response = reader.readResponse();
            if (response.startsWith("OK"))
            {
                return error;
            }
            else
            {
                return new EmpireError(response);
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Holds the result of a spread test: the number of sectors involved and
     * the number of civilians each sector would get.
     */
    public class SpreadTestReply
    {
        private EmpireError error;
        private int         civiliansPerSector;
        private int         sectors;

        /**
         * Blank constructor for handling exceptions
         */
        public SpreadTestReply()
        {
            error = new EmpireError(-1, "");
            civiliansPerSector = -1;
            sectors = -1;
        }

        /**
         * Constructor for creating a reply object from the server response
         *
         * @param response
         *            The server response
         */
        public SpreadTestReply(String response)
        {
            error = new EmpireError(response);
            if (error.errorNum == 0)
            {
                // Sector count from the second line and civilians per sector from the third, each
                // after the first ':'.
                String[] lines = response.split("\n");
                sectors = Integer.parseInt(lines[1].split(":")[1]);
                civiliansPerSector = Integer.parseInt(lines[2].split(":")[1]);
            }
            else
            {
                civiliansPerSector = -1;
                sectors = -1;
            }
        }

        /**
         * @return the civiliansPerSector
         */
        public int getCiviliansPerSector()
        {
            return civiliansPerSector;
        }

        /**
         * @param civiliansPerSector
         *            the civiliansPerSector to set
         */
        public void setCiviliansPerSector(int civiliansPerSector)
        {
            this.civiliansPerSector = civiliansPerSector;
        }

        /**
         * @return the error
         */
        public EmpireError getError()
        {
            return error;
        }

        /**
         * @param error
         *            the error to set
         */
        public void setError(EmpireError error)
        {
            this.error = error;
        }

        /**
         * @return the sectors
         */
        public int getSectors()
        {
            return sectors;
        }

        /**
         * @param sectors
         *            the sectors to set
         */
        public void setSectors(int sectors)
        {
            this.sectors = sectors;
        }
    }

    /**
     * Used to test a spread operation to see if the server should allow it and
     * to give back status information.
     *
     * @param islandNum
     *            The island to test the spread on
     * @param area
     *            The area to do the spread on
     * @param fromCoord
     *            The sector that civilians will be removed from.
     * @param mountains
     *            Whether to handle mountains in the spread
     * @param own
     *            Whether to only handle sectors for this client's nation
     * @return A SpreadTestReply with the results of the spread test
     */
    public synchronized SpreadTestReply spreadTest(int islandNum,
                                                   Rectangle area,
                                                   IslandCoord fromCoord,
                                                   boolean mountains,
                                                   boolean own)
    {
        try
        {
            // The rectangle is sent as inclusive corners x1,y1,x2,y2. For example, x=2 and width=3
            // give columns 2 to 4, so 2,y,4,y2.
            writer.write("sectorspread:" + islandNum + ":" + area.x + ","
                    + area.y + "," + (area.x + area.width - 1) + ","
                    + (area.y + area.height - 1) + ":" + fromCoord.x + ","
                    + fromCoord.y + ":");
            // The flags field can be empty, "M", "O" or "MO", in that order.
            if (mountains)
            {
                writer.write("M");
            }
            if (own)
            {
                writer.write("O");
            }
            // The test form sends 0 civilians and a 0,0 dump sector, because the server only
            // reports what would happen.
            writer.write(":0:0,0:test\n");
            writer.flush();
            String response = reader.readResponse();
            return new SpreadTestReply(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new SpreadTestReply();
        }
    }

    /**
     * Method to do the spread operation
     *
     * @param islandNum
     *            The island to test the spread on
     * @param area
     *            The area to do the spread on
     * @param fromCoord
     *            The sector that civilians will be removed from.
     * @param mountains
     *            Whether to handle mountains in the spread
     * @param own
     *            Whether to only handle sectors for this client's nation
     * @param civsPerSec
     *            The number of civilians to spread
     * @param dumpCoord
     *            Where to place leftover civilians, if any
     * @return An EmpireError with the result from the action
     */
    public synchronized EmpireError spread(int islandNum, Rectangle area,
                                           IslandCoord fromCoord,
                                           boolean mountains,
                                           boolean own,
                                           int civsPerSec,
                                           IslandCoord dumpCoord)
    {
        try
        {
            writer.write("sectorspread:" + islandNum + ":" + area.x + ","
                    + area.y + "," + (area.x + area.width - 1) + ","
                    + (area.y + area.height - 1) + ":" + fromCoord.x + ","
                    + fromCoord.y + ":");
            if (mountains)
            {
                writer.write("M");
            }
            if (own)
            {
                writer.write("O");
            }
            writer.write(":" + civsPerSec + ":" + dumpCoord.x + ","
                    + dumpCoord.y + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method to set the name of an island.
     *
     * @param islandNum
     *            The island to be named.
     * @param newName
     *            The name to call the island.
     * @return The result of the operation
     */
    public synchronized EmpireError setIslandName(int islandNum, String newName)
    {
        try
        {
            // The name is wrapped in double quotes. Quotes inside newName are not escaped.
            writer.write("islandsetname:" + islandNum + ":\"" + newName
                    + "\"\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method for building a ship in the specified sector
     *
     * @param islandNum
     *            Island referenced
     * @param coord
     *            Location to build the ship
     * @param shipType
     *            Name of the ship to be built
     * @return The result of the operation
     */
    public synchronized EmpireError launch(int islandNum,
                                           IslandCoord coord,
                                           String shipType)
    {
        /* TODO Check if shipType is valid for this island */
        try
        {
            writer.write("sectorbuildship:" + islandNum + ":" + coord + ":"
                    + shipType + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method for enlisting in a military sector
     *
     * @param islandNum
     *            Island referenced
     * @param coord
     *            Location of the enlistment
     * @param enlistNum
     *            which military item is being enlisted
     * @return The result of the operation
     */
    public synchronized EmpireError enlist(int islandNum,
                                           IslandCoord coord,
                                           int enlistNum)
    {
        try
        {
            writer.write("sectorenlist:" + islandNum + ":" + coord + ":"
                    + enlistNum + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method to send a message over the radio to one or more nations
     *
     * @param message
     *            Message to be sent
     * @return result of the operation
     */
    public synchronized EmpireError radioSend(String message)
    {
        try
        {
            writer.write("alertsend:" + message + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Holds the result of building planes or testing a plane build.
     */
    public class BuildPlanesReply
    {
        private int         numPlanes;
        private EmpireError error;

        /**
         * Blank constructor for handling exceptions
         */
        public BuildPlanesReply()
        {
            numPlanes = 0;
            error = new EmpireError(-1, "");
        }

        /**
         * Constructor for creating a reply object from the server response
         *
         * @param response
         *            The server response
         */
        public BuildPlanesReply(String response)
        {
            error = new EmpireError(response);
            if (error.errorNum == 0)
            {
                String[] lines = response.split("\n");
                // The second line is a plain number with no "name:" prefix, unlike the other
                // replies.
                numPlanes = Integer.parseInt(lines[1]);
            }
            else
            {
                // An error gives -1 here, while the no-argument constructor gives 0.
                numPlanes = -1;
            }
        }

        /**
         * @return the error
         */
        public EmpireError getError()
        {
            return error;
        }

        /**
         * @param error
         *            the error to set
         */
        public void setError(EmpireError error)
        {
            this.error = error;
        }

        /**
         * @return the numPlanes
         */
        public int getNumPlanes()
        {
            return numPlanes;
        }

        /**
         * @param numPlanes
         *            the numPlanes to set
         */
        public void setNumPlanes(int numPlanes)
        {
            this.numPlanes = numPlanes;
        }
    }

    /**
     * The types of planes that can be built.
     */
    public enum PlaneType
    {
        FIGHTER,
        BOMBER
    }

    /**
     * Used to test the maximum number of planes that can be built on an island.
     *
     * @param islandNum
     *            Island to test on
     * @param type
     *            Type of plane to build
     * @return A BuildPlanesReply object about the test.
     */
    public synchronized BuildPlanesReply buildPlanesTest(int islandNum,
                                                         PlaneType type)
    {
        try
        {
            // 9999 is asked for as the count in test mode. The reply reports how many planes could
            // actually be built.
            writer.write("islandbuildplanes:" + islandNum + ":" + type
                    + ":9999:test\n");
            writer.flush();
            String response = reader.readResponse();
            return new BuildPlanesReply(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new BuildPlanesReply();
        }
    }

    /**
     * Method to build planes on an island
     *
     * @param islandNum
     *            Island to build on
     * @param type
     *            Type of plane to build
     * @param numRequested
     *            number of planes to build
     * @return BuildPlanesReply object about the result of the build
     */
    public synchronized BuildPlanesReply BuildPlanes(int islandNum,
                                                     PlaneType type,
                                                     int numRequested)
    {
        try
        {
            writer.write("islandbuildplanes:" + islandNum + ":" + type + ":"
                    + numRequested + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new BuildPlanesReply(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new BuildPlanesReply();
        }
    }

    /**
     * Method for putting a ship in a fleet
     *
     * @param shipNum
     *            Ship to move
     * @param fleetNum
     *            Fleet to move ship to
     * @return The result of the operation
     */
    public synchronized EmpireError assignShipToFleet(int shipNum, int fleetNum)
    {
        try
        {
            writer.write("shipfleetassign:" + shipNum + ":" + fleetNum + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Gathering to a ship is not implemented; this always reports an error.
     *
     * @param islandNum
     *            The island to do the gather on
     * @param what
     *            What they want to gather
     * @param howMuch
     *            The amount to gather
     * @param maxTime
     *            The number of minutes to run
     * @return An error result
     */
    public EmpireError gatherToShip(int islandNum,
                                    int what,
                                    int howMuch,
                                    int maxTime)
    {

        return new EmpireError(-1, "");
    }

    /**
     * Setting a fleet course is not implemented; this always reports an error.
     *
     * @param nationNum
     *            The nation number to perform this for
     * @param fleetNum
     *            The fleet number to set the course for
     * @param dest
     *            The location for the fleet to go to
     * @return An error result
     */
    public EmpireError setFleetCourse(int nationNum, int fleetNum,
                                      WorldCoord dest)
    {

        return new EmpireError(-1, "");
    }

    /**
     * An inner class to handle the results of an attack action. This class
     * holds all the info about the results we can get from the server.
     */
    public class AttackReply
    {
        private int        casualties;
        private int        enemyCasualties;
        private boolean    won;
        private EmpireError error;

        /**
         * Simplified constructor for network errors
         *
         * @param casualties
         *            Casualties that happened
         * @param error
         *            The error to report
         */
        public AttackReply(int casualties, EmpireError error)
        {
            this.casualties = casualties;
            this.error = error;
        }

        /**
         * Constructor for empire server directed attacks
         *
         * @param response
         *            from the server
         */
        public AttackReply(String response)
        {
            error = new EmpireError(response);
            // Counts as won unless a line starting with "LOST" appears. Counts are read from
            // "casualties:" and "enemycasualties:" lines in any order.
            won = true;
            if (error.errorNum == 0)
            {
                String[] lines = response.split("\n");
                for (String line : lines)
                {
                    if (line.startsWith("casualties:"))
                    {
                        casualties = Integer.parseInt(line.substring(line
                                .indexOf(':') + 1));
                    }
                    else if (line.startsWith("enemycasualties:"))
                    {
                        enemyCasualties = Integer.parseInt(line.substring(line
                                .indexOf(':') + 1));
                    }
                    else if (line.startsWith("LOST"))
                    {
                        won = false;
                    }
                }
            }
            else
            {
                casualties = 0;
            }
        }

        /**
         * @return the casualties
         */
        public int getCasualties()
        {
            return casualties;
        }

        /**
         * @param casualties
         *            the casualties to set
         */
        public void setCasualties(int casualties)
        {
            this.casualties = casualties;
        }

        /**
         * @return the enemyCasualties
         */
        public int getEnemyCasualties()
        {
            return enemyCasualties;
        }

        /**
         * @param enemyCasualties
         *            the enemyCasualties to set
         */
        public void setEnemyCasualties(int enemyCasualties)
        {
            this.enemyCasualties = enemyCasualties;
        }

        /**
         * @return the won
         */
        public boolean isWon()
        {
            return won;
        }

        /**
         * @param won
         *            the won to set
         */
        public void setWon(boolean won)
        {
            this.won = won;
        }

        /**
         * @return the error
         */
        public EmpireError getError()
        {
            return error;
        }

        /**
         * @param error
         *            the error to set
         */
        public void setError(EmpireError error)
        {
            this.error = error;
        }
    }

    /**
     * Method for testing an attack to see what could happen. This is an
     * implementation of the Empire sectorattack:<ISLNUM>:<FROM>:<TO>:<ATTACK>:
     * test command.
     *
     * @param islandNum
     *            The island to look for the sector and military on
     * @param from
     *            Coordinate of the location containing the military units to
     *            be used in the attack
     * @param to
     *            Coordinate of the sector to attack
     * @return The result of the test
     */
    public synchronized AttackReply attackTest(int islandNum,
                                               IslandCoord from,
                                               IslandCoord to)
    {
        // In test mode the amount sent is 1.
        return realAttack(islandNum, from, to, 1, true);
    }

    /**
     * Method to perform an attack. This is an implementation of the Empire
     * sectorattack:<ISLNUM>:<FROM>:<TO>:<ATTACK> command
     *
     * @param islandNum
     *            The island to look for the sector and military on
     * @param from
     *            Coordinate of the location containing the military units to
     *            be used in the attack
     * @param to
     *            Coordinate of the sector to attack
     * @param numAttacking
     *            How much of the military units to attack with as a percent of
     *            the units
     * @return The result of the attack
     */
    public synchronized AttackReply attack(int islandNum,
                                           IslandCoord from,
                                           IslandCoord to,
                                           int numAttacking)
    {
        return realAttack(islandNum, from, to, numAttacking, false);
    }

    /**
     * Implementation of an attack, either a test or for real, using the server
     * to do the real work.
     *
     * @param islandNum
     *            The island to look for the sector and military on
     * @param from
     *            Coordinate of the location containing the military units to
     *            be used in the attack
     * @param to
     *            Coordinate of the sector to attack
     * @param numAttacking
     *            How much of the military units to attack with as a percent of
     *            the units
     * @param test
     *            If this should be a test or not
     * @return The result of the attack or of the test
     */
    private AttackReply realAttack(int islandNum,
                                   IslandCoord from,
                                   IslandCoord to,
                                   int numAttacking,
                                   boolean test)
    {
        // Starts as a network-error reply, so it is returned unchanged if the write or read
        // throws.
        AttackReply ar = new AttackReply(0, new EmpireError(-1, "Network error"));

        try
        {
            writer.write("sectorattack:" + islandNum + ":" + from
                    + ":" + to + ":" + numAttacking);
            if (test)
            {
                writer.write(":test");
            }
            writer.write("\n");
            writer.flush();
            ar = new AttackReply(reader.readResponse());
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return ar;
    }

    /**
     * Method to get a ship to leave its dock
     *
     * @param shipNum
     *            Ship to try to undock
     * @return the results of the operation
     */
    public synchronized EmpireError shipUndock(int shipNum)
    {
        try
        {
            writer.write("shipundock:" + shipNum + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method to load a unit of something on to or off of a ship
     *
     * @param shipNum
     *            Ship number to load or unload
     * @param what
     *            What to load or unload
     * @param quantity
     *            How much to load or unload
     * @return result of the operation
     */
    public synchronized EmpireError shipLoadUnload(int shipNum,
                                                   String what,
                                                   int quantity)
    {
        try
        {
            writer.write("shiploadunload:" + shipNum + ":" + what + ":"
                    + quantity + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * A class to handle and return the results of an assault test
     */
    public class AssaultTestReply
    {
        private EmpireError error;
        private int         expectedCasualties = 0;

        /**
         * Constructor for creating an assault test result from what the server
         * return
         *
         * @param response
         *            The server response
         */
        AssaultTestReply(String response)
        {
            error = new EmpireError(response);
            if (error.errorNum == 0)
            {
                String[] lines = response.split("\n");
                // The expected casualties are a plain number on the second line. The field stays 0
                // when the server reports an error.
                expectedCasualties = Integer.parseInt(lines[1]);
            }
        }

        /**
         * @return the error
         */
        public EmpireError getError()
        {
            return error;
        }

        /**
         * @param error
         *            the error to set
         */
        public void setError(EmpireError error)
        {
            this.error = error;
        }

        /**
         * @return the expectedCasualties
         */
        public int getExpectedCasualties()
        {
            return expectedCasualties;
        }

        /**
         * @param expectedCasualties
         *            the expectedCasualties to set
         */
        public void setExpectedCasualties(int expectedCasualties)
        {
            this.expectedCasualties = expectedCasualties;
        }
    }

    /**
     * Method for performing an assault test.
     *
     * @param shipNum
     *            The ship to do the assault on
     * @return The results of the test
     */
    public synchronized AssaultTestReply shipAssaultTest(int shipNum)
    {
        String response = null;
        try
        {
            // Sends 0 as the amount, along with the test flag.
            writer.write("shipassault:" + shipNum + ":0:test\n");
            writer.flush();
            response = reader.readResponse();
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        // After an I/O error the response is still null. The AssaultTestReply constructor then
        // receives null.
        return new AssaultTestReply(response);
    }

    /**
     * A class for handling an assault done on the island
     */
    public class AssaultReply
    {
        private EmpireError error;
        private boolean     won         = true;
        private int         casualties  = 0;
        private int         enemyLosses = 0;

        /**
         * Constructor just by itself will mean a network error
         */
        public AssaultReply()
        {
            error = new EmpireError(-1, "");
        }

        /**
         * Constructor for handling the real results from the server
         *
         * @param response
         *            String response from the server
         */
        public AssaultReply(String response)
        {
            // Lines are scanned whatever the status. 11 and 12 are the lengths of "casualties:"
            // and "enemylosses:", so each substring is the number after the tag.
            error = new EmpireError(response);
            String[] lines = response.split("\n");
            for (String line : lines)
            {
                // Any line starting with "results:los" marks the assault as lost. The default is
                // won.
                if (line.startsWith("results:los"))
                {
                    won = false;
                }
                if (line.startsWith("casualties:"))
                {
                    casualties = Integer.parseInt(line.substring(11));
                }
                if (line.startsWith("enemylosses:"))
                {
                    enemyLosses = Integer.parseInt(line.substring(12));
                }
            }
        }

        /**
         * @return the error
         */
        public EmpireError getError()
        {
            return error;
        }

        /**
         * @return the casualties
         */
        public int getCasualties()
        {
            return casualties;
        }

        /**
         * @return the enemyLosses
         */
        public int getEnemyLosses()
        {
            return enemyLosses;
        }

        /**
         * @return the won
         */
        public boolean isWon()
        {
            return won;
        }
    }

    /**
     * Method to perform an assault.
     *
     * @param shipNum
     *            The shipt to do the asssault with
     * @param numAttacking
     *            How much of each unit to put into the assault
     * @return The results of the assault
     */
    public synchronized AssaultReply shipAssault(int shipNum, int numAttacking)
    {
        try
        {
            writer.write("shipassault:" + shipNum + ":" + numAttacking + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new AssaultReply(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new AssaultReply();
        }
    }

    /**
     * Method to put a submarine under water.
     *
     * @param shipNum
     *            The submarine to submerge
     * @return The result of the operation
     */
    public EmpireError shipSubmerge(int shipNum)
    {

        // TODO Not implemented; always reports an error

        return new EmpireError(-1, "");
    }

    /**
     * Method to bring up a submarine
     *
     * @param shipNum
     *            The submarine to emerge
     * @return The result of the operation
     */
    public EmpireError shipEmerge(int shipNum)
    {

        // TODO Not implemented; always reports an error

        return new EmpireError(-1, "");
    }

    /**
     * Method for having a ship drop a certain quantity of mines (if it is a
     * minelayer).
     *
     * @param shipNum
     *            The ship doing the minelaying
     * @param numMines
     *            How much of its mine capacity to use
     * @return The result of the minelaying operation
     */
    public EmpireError shipMine(int shipNum, int numMines)
    {

        // TODO Not implemented; always reports an error

        return new EmpireError(-1, "");
    }

    /**
     * Method to have a ship move on its current course
     *
     * @param shipNum
     *            The ship to move
     * @param direction
     *            The direction in which to move the ship
     * @param distance
     *            The distance to travel
     * @return The result of the move
     */
    public synchronized EmpireError shipMove(int shipNum,
                                             double direction,
                                             double distance)
    {
        try
        {
            writer.write("shipmove:" + shipNum + ":" + direction + ":"
                    + distance + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * Method for having a ship set a course to a location
     *
     * @param shipNum
     *            The ship to have a course set for
     * @param dest
     *            The place for the ship to go
     * @param speed
     *            The speed to travel at
     * @return The result of the course setting operation
     */
    public synchronized EmpireError shipSetCourse(int shipNum,
                                                  WorldCoord dest,
                                                  double speed)
    {
        try
        {
            writer.write("shipsetcourse:" + shipNum + ":" + dest + ":" + speed
                    + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * @return the serverName
     */
    public String getServerName()
    {
        return serverName;
    }

    /**
     * @return the serverPortNum
     */
    public int getServerPortNum()
    {
        return serverPortNum;
    }

    /**
     * Removes the first (status) line and the trailing terminator from a
     * server response.
     */
    private String stripOk(String responseString)
    {
        // Returns "" when nothing lies between the end of the first line and the last three
        // characters. For example, "OK\n.\n" gives "".
        if ((responseString.length() - 3) < (responseString.indexOf("\n") + 1))
            return "";
        // Drops the first line and the last two characters, then one trailing newline. For
        // example, "OK\na\nb\n.\n" gives "a\nb".
        String newString = responseString.substring(responseString.indexOf("\n") + 1,
                                                    responseString.length() - 2);
        if (newString.charAt(newString.length() - 1) == '\n')
        {
            newString = newString.substring(0, newString.length() - 1);
        }
        return newString;
    }

    /**
     * Close the connection to the server.
     */
    public void close()
    {
        try
        {
            // Only the socket is closed. A failure while closing is ignored. The singleton
            // instance is left in place.
            comSocket.close();
        }
        catch (IOException except)
        {
        }
    }

    /**
     * @return the worldSize
     */
    public EmpireDimension getWorldSize()
    {
        return worldSize;
    }

    /**
     * @param worldSize
     *            the worldSize to set
     */
    public void setWorldSize(EmpireDimension worldSize)
    {
        // Writes the static field, so the change is seen by every caller.
        RemoteEmpire.worldSize = worldSize;
    }

    public enum MailStatus
    {
        NEW,
        OLD
    };

    public class Mail
    {
        private int        id;
        private String     from;
        private String     subject;
        private double     date;
        private MailStatus status;

        public Mail(String input)
        {
            try
            {
                // The record is id:status:date:from:subject. Any status other than "NEW" counts as
                // OLD. A subject that contains ':' keeps only its first part.
                String[] parts = input.split(":", -1);
                this.id = Integer.parseInt(parts[0]);
                this.status = parts[1].equals("NEW") ? MailStatus.NEW
                                                    : MailStatus.OLD;
                this.date = Double.parseDouble(parts[2]);
                this.from = parts[3];
                this.subject = parts[4];
            }
            catch (Exception except)
            {
                throw new IllegalArgumentException("Unable to parse mail: <" + input + ">", except);
            }
        }

        public double getDate()
        {
            return date;
        }

        public String getFrom()
        {
            return from;
        }

        public int getId()
        {
            return id;
        }

        public MailStatus getStatus()
        {
            return status;
        }

        public String getSubject()
        {
            return subject;
        }
    };

    public synchronized List<Mail> getMailList()
    {
        List<Mail> mailList = new LinkedList<Mail>();
        try
        {
            writer.write("mailinfo\n");
            writer.flush();
            String response = reader.readResponse();
            response = stripOk(response);
            String responses[] = response.split("\n");
            for (String message : responses)
            {
                // Skips empty lines and any line starting with "OK" left in the body.
                if (!message.startsWith("OK") && (message.length() != 0))
                {
                    Mail mail = new Mail(message);
                    mailList.add(mail);
                }
            }
        }
        catch (IOException except)
        {
            except.printStackTrace();
        }
        return mailList;
    }

    /**
     * Method to retrieve a mail
     *
     * @param id
     *            The id of the mail to retrieve
     * @return The results of the retrieval
     */
    public synchronized EmpireError getMail(int id)
    {
        try
        {
            writer.write("mailget:" + id + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    public synchronized EmpireError sendMail(int to,
                                             String subject,
                                             String message)
    {
        try
        {
            // Subject and message go into one colon-separated line. Their line breaks become
            // spaces, since a newline would end the command early.
            writer.write("mailsend:" + to + ":" + subject.replaceAll("\\R", " ") + ":"
                    + message.replaceAll("\\R", " ") + "\n");
            writer.flush();
            String response = reader.readResponse();
            return new EmpireError(response);
        }
        catch (IOException except)
        {
            except.printStackTrace();
            return new EmpireError(-1, "");
        }
    }

    /**
     * @return the cacheStrategy
     */
    public CacheStrategy getCacheStrategy()
    {
        return cacheStrategy;
    }

    /**
     * @param cacheStrategy
     *            the cacheStrategy to set
     */
    public void setCacheStrategy(CacheStrategy cacheStrategy)
    {
        this.cacheStrategy = cacheStrategy;
    }

    /**
     * @return the mruCacheLimit
     */
    public int getMruCacheLimit()
    {
        return mruCacheLimit;
    }

    /**
     * @param mruCacheLimit
     *            the mruCacheLimit to set
     */
    public void setMruCacheLimit(int mruCacheLimit)
    {
        this.mruCacheLimit = mruCacheLimit;
    }

    /**
     * Replaces the four characters <, >, & and " with their entity forms. Every other character,
     * including the single quote, is copied unchanged.
     */
    public static final String escapeHTML(String s)
    {
        StringBuffer sb = new StringBuffer();
        int n = s.length();
        for (int i = 0; i < n; i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
