/*
 * Static helpers that build and update a set of Problem entries from installed packages.
 * AppProblem entries, found by package name, collect matched permissions, matched activities and
 * the Gplay-installed flag from ProblemChecker; system problems for USB and unknown sources are
 * added unless whitelisted. Most methods change the passed set or problem in place and return that
 * same object. A rule string ending in '*' is used as a prefix for activity names.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ScanUtils {
	public static AppProblem updateInstalledState(Context context, AppProblem problem) {
		if (ProblemChecker.isGplayInstalled(context, problem.getPackageName())){
			problem.setGplayInstalled(true);
		} else {
			problem.setGplayInstalled(false);
		}

		return problem;
	}

	/**
	 * Adds each rule permission the package holds and skips the rest; the problem is returned even
	 * if none matched.
	 */
	public static AppProblem applyRules(PackageInfo pkg, AppProblem problem, Set<PermissionItem> permList){
		for (PermissionItem permissionItem : permList){
			if (IconHelper.hasPermission(pkg, permissionItem.getPermissionName())){
				problem.addPermission(permissionItem);
			}
		}

		return problem;
	}

	public static AppProblem addActivityMatches(PackageInfo pkg, AppProblem problem, Set<PackageItem> rules, List<ActivityInfo> activities){
		for (PackageItem item : rules){
			// filterActivities clears the list on each pass, so every rule's matches are added
			// before the next rule runs, and after return the caller's list holds only the last
			// rule's matches.
			filterActivities(pkg, item.getPackageName(), activities);
			if (activities.size() > 0) {
				for (ActivityInfo ai : activities) {
					problem.addActivity(new PackageEntry(ai.name));
				}
			}
		}
		return problem;
	}

	public static Set<Problem> updateAppProblems(Context context,List<PackageInfo> packageInfos,Set<Problem> list){
		for (PackageInfo app : packageInfos){
			// Gplay-installed apps only update an entry that already exists; any other app gets a
			// new AppProblem when none is found.
			if (ProblemChecker.isGplayInstalled(context, app.packageName)){
				AppProblem appProblem = findAppProblem(list, app.packageName);
				if (appProblem != null){
					appProblem.setGplayInstalled(true);
				}
			} else {
				AppProblem appProblem = findAppProblem(list, app.packageName);
				if (appProblem == null){
					appProblem = new AppProblem(app.packageName);
					list.add(appProblem);
				}
				appProblem.setGplayInstalled(false);
			}
		}
		return list;
	}

	public static Set<Problem> addSystemProblems(Context context,Whitelist whiteList,Set<Problem> list){
		// Each system problem is added only while active and while its class is absent from the
		// whitelist.
		if (ProblemChecker.isUsbProblemActive(context) && !whiteList.contains(UsbProblem.class)) {
			list.add(new UsbProblem());
		}
		if (ProblemChecker.isUnknownSourcesProblemActive(context) && !whiteList.contains(UnknownSourcesProblem.class)) {
			list.add(new UnknownSourcesProblem());
		}
		return list;
	}

	public static Set<Problem> collectActivityProblems(List<PackageInfo> packageInfos, Set<PackageItem> rules ,Set<Problem> problems){
		// One scratch list serves every package and rule, since filterActivities clears it each
		// time.
		List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
		for (PackageInfo pkg : packageInfos) {
			for (PackageItem item : rules) {
				filterActivities(pkg, item.getPackageName(), activities);
				if (activities.size() > 0) {
					// An AppProblem is created only once a rule matched at least one activity, so
					// packages without matches add nothing.
					AppProblem appProblem = findAppProblem(problems, pkg.packageName);
					if (appProblem == null){
						appProblem = new AppProblem(pkg.packageName);
						problems.add(appProblem);
					}
					for (ActivityInfo ai : activities) {
						appProblem.addActivity(new PackageEntry(ai.name));
					}
				}
			}
		}
		return problems;
	}

	public static boolean matchesAnyRule(String pkgName, Set<PackageItem> rules){
		for (PackageItem packageItem : rules){
			// Returns on the first matching rule; an empty rule set gives false.
			if (ProblemChecker.matchesPackage(pkgName, packageItem.getPackageName())){
				return true;
			}
		}
		return false;
	}

	public static List<ActivityInfo> filterActivities(PackageInfo pkg, String text, List<ActivityInfo> activities){
		// Cleared first, so it holds only this call's matches; when pkg.activities is null it is
		// returned empty.
		activities.clear();
		if (pkg.activities != null) {
			// Two characters are cut, so "com.ads.*" becomes "com.ads" and matches any activity
			// name starting with it; an empty text throws StringIndexOutOfBoundsException here.
			if (text.charAt(text.length()-1) == '*'){
				text = text.substring(0, text.length()-2);
			}
			for (ActivityInfo ai : pkg.activities) {
				if (ai.name.startsWith(text)) {
					activities.add(ai);
				}
			}
		}
		return activities;
	}

	public static AppProblem findAppProblem(Set<Problem> list, String packageName){
		for (Problem problem : list){
			// Only AppProblem entries are compared, in a linear scan that returns the first whose
			// package name matches, or null.
			if (problem.getProblemType() == Problem.ProblemType.AppProblem){
				AppProblem appProblem = (AppProblem) problem;
				if (appProblem.getPackageName().equals(packageName)){
					return appProblem;
				}
			}
		}
		return null;
	}

	public static Set<Problem> collectRuleProblems(List<PackageInfo> pkgs, Set<PermissionItem> rules, Set<Problem> list){
		for (PackageInfo pkg : pkgs){
			AppProblem appProblem = findAppProblem(list, pkg.packageName);
			// A new AppProblem enters the set only if at least one rule matched; an existing one
			// is changed in place by applyRules.
			if (appProblem == null){
				appProblem = new AppProblem(pkg.packageName);
			}
			applyRules(pkg, appProblem, rules);
			if (appProblem.getPermissions().size() > 0){
				list.add(appProblem);
			}
		}
		return list;
	}
}
